/*
 * Turns the app's screen-request objects into navigation events for the activity's navigation
 * host, and registers the navigator in Koin. Each handle function takes one feature's sealed set
 * of screen requests and returns one of two values: a NavDirections action wrapped as
 * NavigationEvent.Direction, or a deep-link value wrapped as NavigationEvent.Deeplink.
 * handleFrontPage, handleNotificationCenter and handleBapExplore instead return bare
 * NavDirections. The handlers keep no state and only build values, but some throw for requests
 * they do not route, and search routing reports an unknown index before falling back. Actions
 * generated for one fragment are looked up from the current destination, and safeNavigate returns
 * that lookup failure as Either.Left instead of letting it escape.
 */
package com.oblera.nmp

import android.content.Context
import android.net.Uri
import android.os.Bundle

import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import com.oblera.nmp.foundation.adinput.entrypoints.FoundationMyAdsGraphDirections
import com.oblera.nmp.foundation.adinput.entrypoints.UnsupportedVerticalsGraphDirections
import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.foundation.adinput.entrypoints.newad.NewAdArgs
import com.oblera.nmp.foundation.adinput.navigation.AdInputScreensFoundation
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import com.oblera.nmp.foundation.itempage.container.ObjectPageContainerFragment
import com.oblera.nmp.foundation.itempage.container.ObjectPageContainerFragmentDirections
import com.oblera.nmp.foundation.search.navigation.SearchScreens
import com.oblera.nmp.foundation.search.resultpage.SearchParams
import com.oblera.nmp.foundation.shared.utils.Vertical
import com.oblera.nmp.frontpage.navigation.FrontPageScreens
import com.oblera.nmp.growth.rewardscenter.RewardsCenterFragment
import com.oblera.nmp.job.itempage.navigation.JobItemPageScreens
import com.oblera.nmp.job.search.legal.JobSearchLegalFragment
import com.oblera.nmp.job.search.navigation.JobSearchScreens
import com.oblera.nmp.job.search.smartsearch.JobSmartSearchFragment
import com.oblera.nmp.kyc.BankVerificationFragmentDirections
import com.oblera.nmp.kyc.KnowYourCustomerGraphDirections
import com.oblera.nmp.kyc.KycEidVerifyFragmentDirections
import com.oblera.nmp.kyc.KycStepOneFragment
import com.oblera.nmp.kyc.KycStepOneFragmentDirections
import com.oblera.nmp.kyc.navigation.KycScreens
import com.oblera.nmp.marketmodels.MarketType
import com.oblera.nmp.mobility.adinput.MobilityAdManagementGraphDirections
import com.oblera.nmp.mobility.adinput.MobilityAdinputGraphDirections
import com.oblera.nmp.mobility.adinput.VehicleSalesOptionsSelectorGraphDirections
import com.oblera.nmp.mobility.adinput.confirmation.MobilityConfirmationFragment
import com.oblera.nmp.mobility.adinput.payment.MobilityPaymentMethodsFragment
import com.oblera.nmp.mobility.adinput.payment.MobilityPaymentProcessingFragment
import com.oblera.nmp.mobility.adinput.smidig.guide.GuideFragment
import com.oblera.nmp.mobility.adinput.smidig.guide.LegacyGuideFragment
import com.oblera.nmp.mobility.search.legal.MobilitySearchLegalFragment
import com.oblera.nmp.mobility.search.navigation.MobilitySearchScreens
import com.oblera.nmp.profile.publicprofile.UserPublicProfileFragment
import no.fenrivex.android.profile.feedback.dispute.SendTextToTrustFragment
import no.fenrivex.android.profile.publicprofile.UserPublicProfileFragmentDirections
import com.oblera.nmp.realestate.adinput.RealEstateAdManagementGraphDirections
import com.oblera.nmp.realestate.adinput.RealEstateAdinputGraphDirections
import com.oblera.nmp.realestate.adinput.confirmation.RealEstateConfirmationFragment
import com.oblera.nmp.realestate.adinput.payment.RealEstatePaymentMethodsFragment
import com.oblera.nmp.realestate.adinput.payment.RealEstatePaymentProcessingFragment
import com.oblera.nmp.realestate.search.legal.RealEstateSearchLegalFragment
import com.oblera.nmp.realestate.search.navigation.RealEstateSearchScreens
import com.oblera.nmp.recommerce.search.RecommerceSearchGraphDirections
import com.oblera.nmp.recommerce.search.legal.RecommerceSearchLegalFragment
import com.oblera.nmp.recommerce.search.navigation.RecommerceSearchScreens
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchFragmentDirections
import com.oblera.nmp.savedsearches.SavedSearchesFragment
import com.talvimex.communication.convopicker.domain.Mode
import com.talvimex.communication.convopicker.navigation.PickBuyerScreens

import no.fenrivex.about.ThirdPartyLibrariesFragment
import no.fenrivex.adinput.CreateAdGraphDirections
import no.fenrivex.adinput.EditorGraphDirections
import no.fenrivex.adinput.myads.LegacyMyAdsFragment
import no.fenrivex.adinput.navigation.AdInputScreens as LegacyAdInputScreens
import no.fenrivex.android.Feature
import no.fenrivex.android.candidateprofile.jobprofile.JobProfileFragment
import no.fenrivex.android.candidateprofile.jobprofile.JobProfileFragmentDirections
import no.fenrivex.android.candidateprofile.jobprofile.salary.JobProfileSalaryFragment
import no.fenrivex.android.candidateprofile.marketfront.JobMarketFrontFragmentDirections
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.onboarding.education.EducationFragment
import no.fenrivex.android.candidateprofile.onboarding.employment.EmploymentFragment
import no.fenrivex.android.candidateprofile.onboarding.location.LocationFragment
import no.fenrivex.android.candidateprofile.onboarding.location.LocationFragmentDirections
import no.fenrivex.android.candidateprofile.onboarding.nextrole.NextRoleFragment
import no.fenrivex.android.candidateprofile.onboarding.worksituation.WorkSituationFragment
import no.fenrivex.android.candidateprofile.salary.employment.SalaryEmploymentFragmentDirections
import no.fenrivex.android.candidateprofile.salary.jobprofilecheck.SalaryJobProfileCheckFragment
import no.fenrivex.android.candidateprofile.salary.jobtype.JobTypeFragment
import no.fenrivex.android.candidateprofile.salary.result.SalaryResultFragment
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.domain.isMotorAdType
import no.fenrivex.android.domain.isRealEstateAdType
import no.fenrivex.android.domain.isRecommerceAdType
import no.fenrivex.android.favorites.FavoritesFragment
import no.fenrivex.android.favorites.favoritesold.FavoriteSoldFragment
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.GlobalScreensWithMaster
import no.fenrivex.android.navigation.Navigator
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.masterdetail.MasterDetailType
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.profile.verifieduser.VerifyUserFragment
import no.fenrivex.android.ui.globalsearch.SearchKeyWrapper
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.toast
import no.fenrivex.bap.RecommerceObjectPagePreviewFragment
import no.fenrivex.bap.navigation.RecommercePageScreens
import no.fenrivex.bapexplore.navigation.ExploreBapScreens
import no.fenrivex.camera.CameraFragment
import no.fenrivex.camera.navigation.CameraScreens
import no.fenrivex.favorites.ui.navigation.FavoritesScreens
import no.fenrivex.jobapply.ui.JobApplyFragment
import no.fenrivex.messaging.MessagingGraphDirections
import no.fenrivex.messaging.ui.ConversationFragmentDirections
import no.fenrivex.messaging.ui.MessagingContainerFragmentDirections
import no.fenrivex.messaging.ui.navigation.MessagingScreens
import no.fenrivex.mypage.MyPageFragmentDirections
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.mypage.settings.PrivacySettingsFragment
import no.fenrivex.nmpmessaging.ConversationMode
import no.fenrivex.notificationcenter.NotificationCenterScreens
import no.fenrivex.recommerce.adinput.RecommerceAdManagementGraphDirections
import no.fenrivex.recommerce.adinput.RecommerceMarketSelectorGraphDirections
import no.fenrivex.recommerce.adinput.confirmation.RecommerceAdInputConfirmationFragment
import no.fenrivex.recommerce.adinput.eid.navigation.RecommerceEiDVerificationScreens
import no.fenrivex.recommerce.adinput.payment.RecommercePaymentMethodsFragment
import no.fenrivex.recommerce.adinput.payment.RecommercePaymentProcessingFragment
import no.fenrivex.recommerce.adinput.shipping.ShippingArgs
import no.fenrivex.reportad.ReportAdHelper
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.stories.model.StoriesNotification
import no.fenrivex.stories.model.StoriesSavedSearch
import no.fenrivex.stories.model.Story
import no.fenrivex.stories.navigation.StoryScreens
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferFragment
import no.fenrivex.transactiontorget.buyerbiddetails.BuyerBidDetailsFragment
import no.fenrivex.transactiontorget.makeoffer.MakeOfferFragment
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import no.fenrivex.transactiontorget.selleraddetails.SellerAdDetailsFragment
import no.fenrivex.transactiontorget.transactionsoverview.MyTransactionsFragment
import no.fenrivex.trustcomponent.navigation.TrustScreens
import no.ralrizo.search.Index

import org.koin.dsl.module

/**
 * Koin module with createdAtStart = false, so its definitions are built the first time they are
 * requested rather than when Koin starts.
 */
val nmpNavigationModule = module(createdAtStart = false) {
    // Bound under the Navigator type, so every injection of Navigator from this Koin container
    // gets the same NmpNavigator instance.
    single<Navigator> {
        // The first argument is a lookup, not a NavController: each time it runs it goes from the
        // Context it is handed to the activity's nav host fragment and returns that host's
        // controller, so the module captures no controller itself. The second argument is resolved
        // by type from the same Koin graph.
        NmpNavigator({ context ->
            context.getNavHost().navController
        }, get())
    }
}

/**
 * Finds the fragment in the activity's R.id.nav_host_container. The cast is a plain as, so it
 * throws if the container is empty or holds a fragment of another type. The activity must
 * therefore have its nav host attached before this is called.
 */
internal fun Context.getNavHost() = getActivity()
    .supportFragmentManager
    .findFragmentById(R.id.nav_host_container) as NavHostFragment

/**
 * Uses the context directly when it already is the NmpActivity; any other context is handed to
 * PresenterContext.getActivity to find the activity.
 */
private fun Context.getActivity() = if (this is NmpActivity) this else PresenterContext.getActivity(this)

/**
 * Routes the foundation ad-input screens. Requests tied to a vertical pick their destination from
 * the ad type or market: motor, recommerce and real-estate ads get their own graphs or deep links.
 * Anything else gets a root-graph fallback, or an exception in the ad-management case.
 */
fun handleAdInputFoundation(action: AdInputScreensFoundation): NavigationEvent {
    return when (action) {
        // NewAd and MyAds are objects, so they are matched by equality rather than with is, and
        // they carry no arguments.
        AdInputScreensFoundation.NewAd -> {
            RootGraphDirections.toFoundationNewAd().asNavigationResult()
        }

        AdInputScreensFoundation.MyAds -> {
            FoundationMyAdsGraphDirections.toFoundationMyAdsGraph().asNavigationResult()
        }

        is AdInputScreensFoundation.AdManagement -> {
            // The ad-type checks run top to bottom and the first true one wins. This when has no
            // generic fallback: an ad type that matches none of the three predicates throws
            // IllegalArgumentException out of the handler. A null title or image URL is passed on
            // as an empty string.
            when {
                action.adType.isMotorAdType() ->
                    MobilityAdManagementGraphDirections.toMobilityAdManagementGraph(
                        action.adId,
                        action.title ?: "",
                        action.imageUrl ?: ""
                    ).asNavigationResult()

                action.adType.isRecommerceAdType() -> RecommerceAdManagementGraphDirections.toRecommerceAdManagementGraph(
                    action.adId,
                    action.title ?: "",
                    action.imageUrl ?: ""
                ).asNavigationResult()

                action.adType.isRealEstateAdType() -> RealEstateAdManagementGraphDirections.toRealEstateAdManagementGraph(
                    action.adId,
                    action.title ?: "",
                    action.imageUrl ?: ""
                ).asNavigationResult()

                else -> throw IllegalArgumentException("Unsupported ad management type ${action.adType}")
            }
        }

        is AdInputScreensFoundation.MarketSegmentSelector -> {
            // The market type is mapped to a Vertical first. MOBILITY, RECOMMERCE and REALESTATE
            // each have their own selector graph, and every other Vertical goes to the
            // unsupported-verticals graph. Only that last branch forwards the images already
            // selected, converted to an array for the navigation argument; the three vertical
            // graphs receive just the market and the verification flag.
            val marketId = Vertical.fromMarketId(action.market.marketType)
            when (marketId) {
                Vertical.MOBILITY -> MobilityAdinputGraphDirections.toMobilityGraph(
                    action.market,
                    action.userIsVerified
                ).asNavigationResult()

                Vertical.RECOMMERCE -> RecommerceMarketSelectorGraphDirections.toRecommerceMarketSelector(
                    action.market,
                    action.userIsVerified
                ).asNavigationResult()

                Vertical.REALESTATE -> RealEstateAdinputGraphDirections.toRealEstateGraph(
                    action.market,
                    action.userIsVerified
                ).asNavigationResult()

                else -> UnsupportedVerticalsGraphDirections.toUnsupportedVerticalsGraph(
                    action.market,
                    action.userIsVerified,
                    action.selectedImages.toTypedArray()
                ).asNavigationResult()
            }
        }

        is AdInputScreensFoundation.Guide -> {
            GuideFragment.createDeeplink(action.guideUrl).asNavigationResult()
        }

        is AdInputScreensFoundation.AdInputConfirmation -> {
            // Confirmation deep links are tried in the order recommerce, motor, real estate. The
            // real-estate one takes no ad type. An ad type outside all three falls back to the
            // root graph's generic confirmation action, which still receives the type.
            when {
                action.adType.isRecommerceAdType() -> RecommerceAdInputConfirmationFragment.createDeepLink(action.adId, action.orderId, action.adType)
                    .asNavigationResult()

                action.adType.isMotorAdType() -> MobilityConfirmationFragment.createDeepLink(action.adId, action.orderId, action.adType)
                    .asNavigationResult()
                action.adType.isRealEstateAdType() -> RealEstateConfirmationFragment.createDeepLink(action.adId, action.orderId)
                    .asNavigationResult()

                else -> RootGraphDirections.toConfirmation(action.adId, action.orderId, action.adType).asNavigationResult()
            }
        }

        is AdInputScreensFoundation.PaymentMethods -> {
            // Same vertical split as confirmation, but checked in the order recommerce, real
            // estate, motor. The order only changes the result for an ad type that satisfies more
            // than one predicate. Unmatched types fall back to the root graph's payment-methods
            // action.
            when {
                action.adType.isRecommerceAdType() -> RecommercePaymentMethodsFragment.createDeepLink(action.adId, action.orderId, action.adType)
                    .asNavigationResult()

                action.adType.isRealEstateAdType() -> RealEstatePaymentMethodsFragment.createDeepLink(action.adId, action.orderId, action.adType)
                    .asNavigationResult()

                action.adType.isMotorAdType() -> MobilityPaymentMethodsFragment.createDeepLink(action.adId, action.orderId, action.adType)
                    .asNavigationResult()

                else -> RootGraphDirections.toPaymentMethods(action.adId, action.orderId, action.adType).asNavigationResult()
            }
        }

        is AdInputScreensFoundation.PaymentProcessing -> {
            // Each branch forwards the payment type and status unchanged and replaces a missing
            // paymentId with 0. For example, a request with paymentId null and a recommerce ad
            // type yields the recommerce processing deep link with paymentId 0.
            when {
                action.adType.isRecommerceAdType() -> {
                    RecommercePaymentProcessingFragment.createDeepLink(
                        action.adId,
                        action.orderId,
                        action.adType,
                        action.paymentId ?: 0,
                        action.paymentType,
                        action.paymentStatus
                    ).asNavigationResult()
                }

                action.adType.isRealEstateAdType() -> {
                    RealEstatePaymentProcessingFragment.createDeepLink(
                        action.adId,
                        action.orderId,
                        action.adType,
                        action.paymentId ?: 0,
                        action.paymentType,
                        action.paymentStatus
                    ).asNavigationResult()
                }

                action.adType.isMotorAdType() -> {
                    MobilityPaymentProcessingFragment.createDeepLink(
                        action.adId,
                        action.orderId,
                        action.adType,
                        action.paymentId ?: 0,
                        action.paymentType,
                        action.paymentStatus
                    ).asNavigationResult()
                }

                else -> {
                    // The root-graph action takes paymentType before adType, the reverse of the
                    // vertical deep links above, so these positional arguments must follow that
                    // order.
                    RootGraphDirections.toPaymentProcessing(
                        action.adId,
                        action.orderId,
                        action.paymentType,
                        action.adType,
                        action.paymentId ?: 0,
                        action.paymentStatus
                    ).asNavigationResult()
                }
            }
        }
    }
}

/**
 * Routes the AdInputScreens requests from the entrypoints package. Most cases go to root-graph or
 * create-ad-graph actions. Market selection splits only on car markets, and confirmation splits
 * only on recommerce and motor.
 */
fun handleAdInput(action: AdInputScreens): NavigationEvent {
    return when (action) {
        is AdInputScreens.AdInputManageProducts -> {
            // Managing products of an existing ad: the state carries the upsale page title but no
            // revision and no publish result.
            RootGraphDirections.toBaseProduct(
                AdInputBaseProductState(
                    adType = action.adType,
                    adId = action.adId,
                    adRevision = null,
                    upsalePageTitle = action.pageTitle,
                    result = null,
                )
            ).asNavigationResult()
        }
        is AdInputScreens.AdInputPublishProducts -> {
            // Publishing is the reverse of the case above: it carries the ad revision and publish
            // result but no upsale page title. Both cases open the same base-product action, so
            // these fields are the only difference between them in what the destination receives.
            RootGraphDirections.toBaseProduct(
                AdInputBaseProductState(
                    adType = action.adType,
                    adId = action.adId,
                    adRevision = action.adRevision,
                    upsalePageTitle = null,
                    result = action.result,
                )
            ).asNavigationResult()
        }
        is AdInputScreens.MarketSegmentSelector -> {
            // Only car markets go to the mobility segment selector, and only while the
            // MOBILITY_AD_INSERTION_UPDATED_EXTERNAL_FLOW feature is supported. Every other
            // market, and car markets with the feature off, use the general selector. Both receive
            // the selected images as an array.
            if (action.market.marketType == MarketType.CAR && Feature.MOBILITY_AD_INSERTION_UPDATED_EXTERNAL_FLOW.isSupported()) {
                CreateAdGraphDirections.toMobilityMarketSegmentSelector(
                    action.market,
                    action.userIsVerified,
                    action.selectedImages.toTypedArray()
                ).asNavigationResult()
            } else {
                CreateAdGraphDirections.toMarketSegmentSelector(
                    action.market,
                    action.userIsVerified,
                    action.selectedImages.toTypedArray()
                ).asNavigationResult()
            }
        }

        is AdInputScreens.AdInputEditor -> RootGraphDirections.toEditor(action.editorParams).asNavigationResult()
        is AdInputScreens.AdInputVehicleLookup -> CreateAdGraphDirections.toVehicleLookup(
            action.adInType,
            action.licensePlate,
            action.skipSalesOptions
        ).asNavigationResult()

        is AdInputScreens.VehicleSalesOptionsSelector -> {
            // Builds editor params for the ad type and sets the request's editor values as their
            // default values before they become a navigation argument.
            val editorParams = AdInputEditorParams(adType = action.adType).apply {
                // The as? cast checks only that the value is a Map at runtime, because the key and
                // value types are erased. A null or non-map value leaves defaultValues null
                // instead of failing.
                defaultValues = action.editorValues as? MutableMap<String, Any>
            }
            VehicleSalesOptionsSelectorGraphDirections.toVehicleSalesOptionsSelector(
                action.vehicleSummary,
                action.licensePlate,
                editorParams
            ).asNavigationResult()
        }

        is AdInputScreens.Guide -> LegacyGuideFragment.createDeeplink(action.guideUrl).asNavigationResult()

        is AdInputScreens.NewAds -> CreateAdGraphDirections.toNewAd(action.args).asNavigationResult()

        is AdInputScreens.MyAds -> LegacyMyAdsFragment.createDeeplink().asNavigationResult()

        is AdInputScreens.Shipping -> RootGraphDirections.toAdinputShipping(action.args).asNavigationResult()

        is AdInputScreens.Smidig -> CreateAdGraphDirections.toSmidigNative(action.args, action.screenId).asNavigationResult()

        is AdInputScreens.AdManagement -> {
            RootGraphDirections.toAdManagement(
                adId = action.adId,
                title = action.title ?: "",
                imageUrl = action.imageUrl ?: ""
            ).asNavigationResult()
        }

        is AdInputScreens.ImageSorting -> CreateAdGraphDirections.toImageSorting(action.imageItems).asNavigationResult()

        is AdInputScreens.BapObjectPagePreview -> RecommerceObjectPagePreviewFragment.createDeeplink(action.adId).asNavigationResult()

        is AdInputScreens.PublishChoices -> CreateAdGraphDirections.toPublishChoices(action.adId, action.adType, action.adRevision).asNavigationResult()

        is AdInputScreens.AdInputUpsaleProduct -> RootGraphDirections.toUpsale(
            selectedChoice = action.selectedChoice,
            pageTitle = action.pageTitle,
            adId = action.result.adId,
            adType = action.adType,
        ).asNavigationResult()

        is AdInputScreens.PaymentMethods -> RootGraphDirections.toPaymentMethods(
            adId = action.adId,
            orderId = action.orderId,
            adType = action.adType
        ).asNavigationResult()

        is AdInputScreens.PaymentProcessing -> RootGraphDirections.toPaymentProcessing(
            adId = action.adId,
            orderId = action.orderId,
            paymentType = action.paymentType,
            adType = action.adType,
            paymentId = action.paymentId ?: 0,
            paymentStatus = action.paymentStatus
        ).asNavigationResult()

        is AdInputScreens.AdInputConfirmation -> {
            // action.adType may be null here, and each branch substitutes AdInType.UNKNOWN before
            // passing it on. Recommerce and motor ads get their own root-graph confirmation
            // actions. This handler has no real-estate branch, so any other type goes to the
            // generic confirmation.
            when {
                action.adType.isRecommerceAdType() -> {
                    RootGraphDirections.toRecommerceConfirmation(
                        action.adId, action.orderId,
                        action.adType ?: AdInType.UNKNOWN
                    ).asNavigationResult()
                }

                action.adType.isMotorAdType() -> {
                    RootGraphDirections.toMobilityConfirmation(action.adId, action.orderId, action.adType ?: AdInType.UNKNOWN).asNavigationResult()
                }

                else -> {
                    RootGraphDirections.toConfirmation(action.adId, action.orderId, action.adType ?: AdInType.UNKNOWN).asNavigationResult()
                }
            }
        }

        is AdInputScreens.RecommerceCamera -> RootGraphDirections.toRecommerceCamera(action.adType, action.adId).asNavigationResult()

        is AdInputScreens.RecommerceAddPhotos -> {
            RootGraphDirections.toRecommerceAddPhotos(action.adType, action.adId).asNavigationResult()
        }
    }
}

/**
 * The older create-ad flow's screens (no.fenrivex.adinput.navigation.AdInputScreens), which the older
 * editor, category helper, publish choices, payment and verification screens emit: each opens its
 * fragment in the older create-ad graph (create_ad_graph, editor_graph) or a root-graph destination.
 */
fun handleLegacyAdInput(action: LegacyAdInputScreens): NavigationEvent {
    // Most cases forward their fields positionally into one destination, but some reshape them.
    // Shipping builds ShippingArgs from the ad id, type and edit mode. Vehicle lookup passes only
    // the market segment's ad type and the plate. The Pre and Post payment cases share one action:
    // Pre passes config and ad id with a null result, and Post passes a null config and the
    // result. NewAds keeps only the selected images of its args. A null confirmation ad type
    // becomes AdInType.UNKNOWN. Null titles and image URLs for ad management become empty strings.
    return when (action) {
        is LegacyAdInputScreens.MarketSegmentSelector -> CreateAdGraphDirections.toMarketSegmentSelector(
            action.market, action.userIsVerified, action.selectedImages.toTypedArray()
        ).asNavigationResult()
        is LegacyAdInputScreens.AdInputEditor -> RootGraphDirections.toEditor(action.editorParams).asNavigationResult()
        is LegacyAdInputScreens.AdInputCategoryHelper -> CreateAdGraphDirections.toCategory(
            action.marketSegment, action.imageUris?.toTypedArray()
        ).asNavigationResult()
        is LegacyAdInputScreens.AdInputVehicleLookup -> CreateAdGraphDirections.toVehicleLookup(
            action.marketSegment.adType, action.licensePlate
        ).asNavigationResult()
        // MyAds is an object, matched by equality; it opens the legacy my-ads deep link, which
        // takes no arguments.
        LegacyAdInputScreens.MyAds -> LegacyMyAdsFragment.createDeeplink().asNavigationResult()
        is LegacyAdInputScreens.Shipping -> RootGraphDirections.toAdinputShipping(
            ShippingArgs(adId = action.adId, adType = action.adType, editMode = action.editMode)
        ).asNavigationResult()
        is LegacyAdInputScreens.Smidig -> EditorGraphDirections.toAdinputSmidig(
            action.adId, action.adType, action.productsUrl, action.page2Url
        ).asNavigationResult()
        is LegacyAdInputScreens.PublishChoices -> EditorGraphDirections.toPublishChoices(
            action.adId, action.adType, action.choicesUrl
        ).asNavigationResult()
        is LegacyAdInputScreens.ManualVerification -> CreateAdGraphDirections.toLegacyManualVerification(
            action.paymentParams, action.paymentMethod, action.verificationTarget
        ).asNavigationResult()
        is LegacyAdInputScreens.SmsVerification -> CreateAdGraphDirections.toLegacySmsVerification(
            action.paymentParams, action.paymentMethod, action.verificationTarget
        ).asNavigationResult()
        is LegacyAdInputScreens.PaymentProcessing -> CreateAdGraphDirections.toLegacyPaymentProcessing(
            action.paymentParams, action.paymentMethod, action.verifiedPhoneNumber
        ).asNavigationResult()
        is LegacyAdInputScreens.PaymentMethods -> CreateAdGraphDirections.toLegacyPaymentMethods(action.paymentParams).asNavigationResult()
        is LegacyAdInputScreens.PaymentWeb -> CreateAdGraphDirections.toLegacyPaymentWeb(
            action.adId, action.orderId, action.adType, action.config
        ).asNavigationResult()
        is LegacyAdInputScreens.VippsPaymentPre -> CreateAdGraphDirections.toLegacyVippsPayment(action.config, null, action.adId).asNavigationResult()
        is LegacyAdInputScreens.VippsPaymentPost -> CreateAdGraphDirections.toLegacyVippsPayment(null, action.result).asNavigationResult()
        is LegacyAdInputScreens.AdInputUpsaleProduct -> CreateAdGraphDirections.toLegacyUpsale(
            action.selectedChoice, action.pageTitle, action.result.adId, action.result.orderChoicesUrl,
            action.result.verificationTarget, action.adType
        ).asNavigationResult()
        is LegacyAdInputScreens.AdInputBaseProduct -> CreateAdGraphDirections.toLegacyBaseProduct(
            action.adType, action.adId, action.contextUrl, action.result, action.upsalePageTitle
        ).asNavigationResult()
        is LegacyAdInputScreens.AdInputConfirmation -> CreateAdGraphDirections.toLegacyConfirmation(
            action.adId, action.orderId, action.adType ?: AdInType.UNKNOWN
        ).asNavigationResult()
        is LegacyAdInputScreens.AdManagement -> RootGraphDirections.toAdManagement(
            adId = action.adId,
            title = action.title ?: "",
            imageUrl = action.imageUrl ?: ""
        ).asNavigationResult()
        is LegacyAdInputScreens.ImageSorting -> EditorGraphDirections.toImageSorting(action.imageItems).asNavigationResult()
        is LegacyAdInputScreens.BapObjectPagePreview -> RecommerceObjectPagePreviewFragment.createDeeplink(action.adId).asNavigationResult()
        is LegacyAdInputScreens.NewAds -> CreateAdGraphDirections.toNewAd(NewAdArgs(action.args.selectedImages)).asNavigationResult()
    }
}

/**
 * Routes the single story request to the frontpage graph's story action.
 */
internal fun handleStory(action: StoryScreens): NavigationEvent {
    return when (action) {
        is StoryScreens.Story -> {
            // userId, index and navigationType pass through unchanged; index is not checked
            // against the size of the stories array here.
            FrontpageGraphDirections.toStory(
                userId = action.userId,
                index = action.index,
                navigationType = action.navigationType,
                stories = action.searches.map {
                    // Each entry of action.searches is copied into the stories module's own model:
                    // a StoriesSavedSearch with id and name, and a StoriesNotification with id,
                    // image, read flag and timestamp. The list order is kept in the resulting
                    // array, and an empty list gives an empty array.
                    Story(
                        savedSearch = StoriesSavedSearch(
                            id = it.savedSearch.id,
                            name = it.savedSearch.name
                        ),
                        notification = StoriesNotification(
                            id = it.notification.id,
                            image = it.notification.image,
                            read = it.notification.read,
                            timestamp = it.notification.timestamp
                        )
                    )
                }.toTypedArray()
            ).asNavigationResult()
        }
    }
}

/**
 * Routes the GlobalScreens requests to root-graph actions, graph actions, actions generated for
 * the object-page container, or fragment deep links. Nullable request fields get fixed defaults on
 * the way, as noted per case.
 */
internal fun getGlobalNavDirections(action: GlobalScreens): NavigationEvent {
    return when (action) {
        is GlobalScreens.GlobalSearch -> {
            // The raw search key is wrapped in SearchKeyWrapper before it becomes a navigation
            // argument; the search hint is passed as is.
            FrontpageGraphDirections.toGlobalSearch(
                SearchKeyWrapper(action.searchKey), action.searchHint
            ).asNavigationResult()
        }

        is GlobalScreens.MyPage -> RootGraphDirections.toMyPages().asNavigationResult()
        is GlobalScreens.ObjectPage -> ObjectPageContainerFragment.createDeeplink(
            action.adId,
            action.showBottombar,
            action.trackingParams
        ).asNavigationResult()

        is GlobalScreens.AdManagement -> {
            // Same mapping as the ad-input AdManagement cases: a missing title or image URL
            // becomes an empty string.
            RootGraphDirections.toAdManagement(
                adId = action.adId,
                title = action.title ?: "",
                imageUrl = action.imageUrl ?: ""
            ).asNavigationResult()
        }

        is GlobalScreens.ObjectPagePreview -> RecommerceObjectPagePreviewFragment.createDeeplink(action.adId).asNavigationResult()

        is GlobalScreens.PoiMap -> RootGraphDirections.toPoiMap(
            zoomLevel = action.zoomLevel,
            latitude = action.poiLat.toFloat(),
            longitude = action.poiLon.toFloat(),
            address = action.address,
            adTitle = action.adTitle,
            showPin = action.showPin,
            vertical = action.vertical,
            subVertical = action.subVertical
        ).asNavigationResult()

        is GlobalScreens.SearchList -> {
            // Here the hint state arrives as a string name and becomes SearchHintState through
            // valueOf, which throws IllegalArgumentException for a name that is not an enum
            // constant. A null name means GONE, and a null savedSearchId becomes -1L.
            // shouldShowBottomBar is not set, so the default declared by SearchNavigationArguments
            // applies.
            routeSearchDirection(
                SearchNavigationArguments(
                    searchKey = action.searchKey,
                    paramsMap = action.params,
                    initialSearchHintState = action.initialSearchHintState?.let { SearchHintState.valueOf(it) }
                        ?: SearchHintState.GONE,
                    filterIsVisible = action.showFilter,
                    filterAutoShow = action.filterAutoShow,
                    savedSearchId = action.savedSearchId ?: -1L,
                )
            ).asNavigationResult()
        }

        is GlobalScreens.SavedSearches -> SavedSearchesFragment.createDeeplink().asNavigationResult()

        is GlobalScreens.Conversation -> MessagingGraphDirections.toConversation(
            conversationId = action.conversationId,
            partnerId = action.partnerId,
            anonymous = action.adContactConfig?.anonymous ?: false,
            partnerName = action.adContactConfig?.ownerName,
            partnerImage = action.adContactConfig?.ownerProfilePicturePath,
            itemId = action.itemId,
            itemType = action.itemType,
            eidVerified = action.adContactConfig?.ownerEidVerified ?: false,
            memberSince = action.adContactConfig?.ownerMemberSince ?: 0,
            ratingCount = action.adContactConfig?.ownerRatingCount ?: 0,
            ratingScore = action.adContactConfig?.ownerRatingScore
        ).asNavigationResult()

        is GlobalScreens.ConversationInviteToContract -> {
            // An invite-to-contract request opens the root graph's conversation action with
            // explicit partner fields and a ConversationMode that carries the ad, session and
            // counter-party ids.
            val mode = ConversationMode.InviteToContract(action.adId, action.sessionId, action.counterPartyId)
            RootGraphDirections.toConversation(
                conversationId = action.conversationId,
                partnerId = action.partnerId,
                anonymous = action.anonymous,
                partnerName = action.partnerName,
                itemId = action.itemId,
                eidVerified = action.eidVerified,
                memberSince = action.memberSince,
                ratingCount = action.ratingCount,
                ratingScore = action.ratingScore,
                conversationMode = mode
            ).asNavigationResult()
        }

        is GlobalScreens.ConversationPickBuyer -> {
            // A pick-buyer conversation differs from the case above only in its mode, which
            // carries the rate id and the ad id.
            val mode = ConversationMode.PickBuyer(action.rateId, action.adId)
            RootGraphDirections.toConversation(
                conversationId = action.conversationId,
                partnerId = action.partnerId,
                anonymous = action.anonymous,
                partnerName = action.partnerName,
                itemId = action.itemId,
                eidVerified = action.eidVerified,
                memberSince = action.memberSince,
                ratingCount = action.ratingCount,
                ratingScore = action.ratingScore,
                conversationMode = mode
            ).asNavigationResult()
        }

        is GlobalScreens.MyAds -> LegacyMyAdsFragment.createDeeplink().asNavigationResult()

        is GlobalScreens.UserProfile -> UserPublicProfileFragment.createDeeplink(userId = action.userSdrn).asNavigationResult()

        is GlobalScreens.FrontpageDefault -> RootGraphDirections.toFrontpage().asNavigationResult()

        is GlobalScreens.WorkSituation -> WorkSituationFragment.createDeeplink(action.isOnboarding).asNavigationResult()

        is GlobalScreens.JobMarketFront -> RootGraphDirections.toJobMarketFront().asNavigationResult()

        is GlobalScreens.PrivacySettings -> PrivacySettingsFragment.createDeeplink().asNavigationResult()

        is GlobalScreens.PickBuyer -> RootGraphDirections.toPickBuyer(
            adId = action.adId,
            mode = Mode.PickBuyer(
                adTitle = action.adTitle,
                adImageUrl = action.adImageUrl,
            )
        ).asNavigationResult()

        is GlobalScreens.PickBuyerInviteToContractMotor -> {
            RootGraphDirections.toPickBuyer(
                adId = action.adId,
                mode = Mode.InviteToContractMotor(action.sessionId)
            ).asNavigationResult()
        }

        is GlobalScreens.MobilityTransactionProcess -> RootGraphDirections.toMobilityTransactionProcess(action.transactionUrl).asNavigationResult()

        // CategoriesExplorer and ThirdPartyLibraries are objects, matched by equality, and carry
        // no arguments.
        GlobalScreens.CategoriesExplorer -> RootGraphDirections.toCategoryExplorer().asNavigationResult()

        GlobalScreens.ThirdPartyLibraries -> ThirdPartyLibrariesFragment.createDeeplink().asNavigationResult()

        is GlobalScreens.JobApply -> JobApplyFragment.createDeeplink(action.id).asNavigationResult()

        is GlobalScreens.RewardsCenter -> RewardsCenterFragment.createDeeplink().asNavigationResult()
        is GlobalScreens.RealtorProfile -> ObjectPageContainerFragmentDirections.toRealtorProfile(action.link).asNavigationResult()

        is GlobalScreens.HybridScreen -> RootGraphDirections.toHybridScreen(
            link = action.link,
            hideBottomBar = action.hideBottomBar,
            title = action.title
        ).asNavigationResult()

        is GlobalScreens.ReportAdNativeScreen -> ObjectPageContainerFragmentDirections.toReportAd(action.adId).asNavigationResult()
        is GlobalScreens.ReportAdHybridScreen -> RootGraphDirections.toReportFraudHybrid(
            ReportAdHelper.urlFromAdId(action.adId),
            action.title
        ).asNavigationResult()

        is GlobalScreens.ReportUserHybridScreen -> RootGraphDirections.toReportFraudHybrid(
            ReportAdHelper.urlFromConversationId(action.conversationId),
            action.title
        ).asNavigationResult()

        is GlobalScreens.MyTransactions -> {
            // A missing tab position is passed as -1, the same default the transaction handler
            // uses.
            MyTransactionsFragment.createDeeplink(action.tabPosition ?: -1).asNavigationResult()
        }

        is GlobalScreens.SellerAdDetails -> {
            SellerAdDetailsFragment.createDeeplink(action.adId, action.isAcceptTransactionFlow).asNavigationResult()
        }

        is GlobalScreens.JobSmartSearch -> JobSmartSearchFragment.createDeeplink().asNavigationResult()
    }
}

/**
 * Shows a fixed "Not implemented!" toast on this context.
 */
internal fun Context.failToast() = toast("Not implemented!")

/**
 * Routes profile screens. A missing VerifyUser payload opens the verification deep link with
 * contact index 0. The public feedback list uses an action generated for the public profile
 * fragment, which the NavController looks up from the current destination.
 */
internal fun handleProfile(action: ProfileScreens): NavigationEvent = when (action) {
    is ProfileScreens.UserPublicProfile -> UserPublicProfileFragment.createDeeplink(action.userFinnSdrn).asNavigationResult()
    is ProfileScreens.VerifyUser -> VerifyUserFragment.createDeeplink(action.payload?.contactIndex ?: 0).asNavigationResult()
    is ProfileScreens.SendTextToTrust -> SendTextToTrustFragment.createDeeplink(action.tradeToken, action.otherUserName).asNavigationResult()
    is ProfileScreens.PublicFeedbackList -> UserPublicProfileFragmentDirections.toPublicFeedbackList(action.userFinnSdrn).asNavigationResult()
}

/**
 * Both requests open root-graph actions. Shipping passes its args straight to the same shipping
 * action the ad-input handlers use.
 */
internal fun handleRecommerceEiDVerification(action: RecommerceEiDVerificationScreens): NavigationEvent = when (action) {
    is RecommerceEiDVerificationScreens.OpenEiDVerification -> RootGraphDirections.toRecommerceEidVerification(action.adId).asNavigationResult()
    is RecommerceEiDVerificationScreens.Shipping -> RootGraphDirections.toAdinputShipping(action.args).asNavigationResult()
}

/**
 * Takes no request and always returns the root graph's mobility eID verification action.
 */
internal fun handleMobilityEiDVerification(): NavigationEvent = RootGraphDirections.toMobilityEidVerification().asNavigationResult()

/**
 * Routes My page and settings requests. MypageGraphDirections actions belong to the My page graph,
 * while MyPageFragmentDirections actions belong to the My page fragment and are found from that
 * destination. The remaining cases use root-graph actions or fragment deep links.
 */
internal fun Context.handleSettings(action: SettingsScreens): NavigationEvent = when (action) {
    is SettingsScreens.MyPage -> RootGraphDirections.toMyPages().asNavigationResult()
    is SettingsScreens.PrivacySettings -> MypageGraphDirections.toPrivacySettings().asNavigationResult()
    is SettingsScreens.About -> MypageGraphDirections.toAbout().asNavigationResult()
    is SettingsScreens.Debug -> MypageGraphDirections.toDebug().asNavigationResult()
    is SettingsScreens.JobProfileNew -> JobProfileFragment.createDeeplink().asNavigationResult()
    is SettingsScreens.PrivateFeedbackList -> MyPageFragmentDirections.toPrivateFeedbackList().asNavigationResult()
    is SettingsScreens.SavedSearches -> SavedSearchesFragment.createDeeplink().asNavigationResult()
    is SettingsScreens.Settings -> MyPageFragmentDirections.toSettings().asNavigationResult()
    is SettingsScreens.NotificationSettings -> MypageGraphDirections.toNotificationSettings().asNavigationResult()
    is SettingsScreens.ThirdPartyLibraries -> ThirdPartyLibrariesFragment.createDeeplink().asNavigationResult()
    // The remaining cases are objects, matched by equality. MyAds opens the foundation my-ads
    // graph here, not the legacy my-ads deep link that other handlers in this file use.
    SettingsScreens.MyAds -> MypageGraphDirections.toFoundationMyAdsGraph().asNavigationResult()
    SettingsScreens.HybridViewDemo -> MypageGraphDirections.toHybridViewDemo().asNavigationResult()
    SettingsScreens.ContentCardEditor -> MypageGraphDirections.toContentCardEditor().asNavigationResult()
    SettingsScreens.FollowedUsers -> MypageGraphDirections.toFollowPage().asNavigationResult()
    SettingsScreens.FollowSettings -> MypageGraphDirections.toFollowSettings().asNavigationResult()
}

/**
 * Routes search requests. GlobalSearch wraps the key as in the global handler, and SearchList goes
 * through routeSearchDirection, which picks the vertical's search action from the key's index.
 */
internal fun handleSearch(action: SearchScreens): NavigationEvent {
    return when (action) {
        is SearchScreens.GlobalSearch -> {
            FrontpageGraphDirections.toGlobalSearch(SearchKeyWrapper(action.searchKey), action.searchHint).asNavigationResult()
        }

        is SearchScreens.SearchList -> {
            // Unlike the GlobalScreens variant, the hint state is already a SearchHintState (null
            // means GONE), and the bottom-bar flag is passed through.
            val direction = routeSearchDirection(
                SearchNavigationArguments(
                    searchKey = action.searchKey,
                    paramsMap = action.params,
                    initialSearchHintState = action.initialSearchHintState ?: SearchHintState.GONE,
                    filterIsVisible = action.filterIsVisible,
                    filterAutoShow = action.filterAutoShow,
                    savedSearchId = action.savedSearchId ?: -1L,
                    shouldShowBottomBar = action.showBottomBar,
                )
            )
            direction.asNavigationResult()
        }
    }
}

/**
 * Returns bare NavDirections, unlike most handlers here, so wrapping it in a NavigationEvent is
 * left to the caller.
 */
internal fun handleFrontPage(action: FrontPageScreens): NavDirections {
    return when (action) {
        FrontPageScreens.FrontPageDefault -> RootGraphDirections.toFrontpage()
    }
}

/**
 * Opens an ad's object page in tablet master-detail form. Every routed case builds the same
 * container deep link for the ad id and differs only in the MasterDetailType. Favorites and
 * SharedFavorites both use FAVORITES, and Frontpage uses NONE. ObjectPageWithMaster throws
 * IllegalAccessException instead of producing an event.
 */
internal fun handleObjectPage(action: GlobalScreensWithMaster): NavigationEvent {
    return when (action) {
        is GlobalScreensWithMaster.Favorites -> ObjectPageContainerFragment.createDeeplinkForTablet(action.adId, masterDetailsType = MasterDetailType.FAVORITES).asNavigationResult()
        is GlobalScreensWithMaster.RecommerceSearch -> ObjectPageContainerFragment.createDeeplinkForTablet(
            action.adId,
            masterDetailsType = MasterDetailType.RECOMMERCE_SEARCH
        ).asNavigationResult()

        is GlobalScreensWithMaster.RealEstateSearch -> ObjectPageContainerFragment.createDeeplinkForTablet(
            action.adId,
            masterDetailsType = MasterDetailType.REAL_ESTATE_SEARCH
        ).asNavigationResult()

        is GlobalScreensWithMaster.JobSearch -> ObjectPageContainerFragment.createDeeplinkForTablet(action.adId, masterDetailsType = MasterDetailType.JOB_SEARCH)
            .asNavigationResult()

        is GlobalScreensWithMaster.ObjectPageWithMaster -> throw IllegalAccessException("This should never happen in nmp-app")
        is GlobalScreensWithMaster.MobilitySearch -> ObjectPageContainerFragment.createDeeplinkForTablet(
            action.adId,
            masterDetailsType = MasterDetailType.MOBILITY_SEARCH
        ).asNavigationResult()

        is GlobalScreensWithMaster.SharedFavorites -> ObjectPageContainerFragment.createDeeplinkForTablet(action.adId, masterDetailsType = MasterDetailType.FAVORITES)
            .asNavigationResult()

        is GlobalScreensWithMaster.Frontpage -> ObjectPageContainerFragment.createDeeplinkForTablet(action.adId, masterDetailsType = MasterDetailType.NONE)
            .asNavigationResult()
    }
}

/**
 * Routes candidate-profile and salary screens. JobProfile and JobProfileNew share one deep link.
 * Skills, JobProfileComponents, SalaryLanding and JobTitleCheck use actions generated for the
 * location, job-profile, market-front and salary-employment fragments, and the NavController looks
 * these up from the current destination. Any JobScreens subtype not listed throws
 * IllegalArgumentException.
 */
internal fun handleJob(action: JobScreens): NavigationEvent {
    return when (action) {
        is JobScreens.JobProfile, is JobScreens.JobProfileNew -> JobProfileFragment.createDeeplink().asNavigationResult()
        is JobScreens.WorkSituation -> WorkSituationFragment.createDeeplink(action.isOnboarding).asNavigationResult()
        is JobScreens.Employment -> EmploymentFragment.createDeeplink().asNavigationResult()
        is JobScreens.Education -> EducationFragment.createDeeplink().asNavigationResult()
        is JobScreens.NextRole -> NextRoleFragment.createDeeplink(action.isOnboarding).asNavigationResult()
        is JobScreens.Location -> LocationFragment.createDeeplink().asNavigationResult()
        is JobScreens.Skills -> LocationFragmentDirections.toSkills().asNavigationResult()
        is JobScreens.JobProfileComponents -> JobProfileFragmentDirections.toJobProfileCV(action.defaultTab).asNavigationResult()
        is JobScreens.SalaryLanding -> JobMarketFrontFragmentDirections.toSalaryLanding().asNavigationResult()
        is JobScreens.JobProfileCheck -> SalaryJobProfileCheckFragment.createDeeplink().asNavigationResult()
        is JobScreens.SalaryEmployment -> RootGraphDirections.toSalaryEmployment(action.lastEmployment).asNavigationResult()
        is JobScreens.JobTitleCheck -> SalaryEmploymentFragmentDirections.toJobTitleCheck(action.structuredTitle, action.id).asNavigationResult()
        is JobScreens.JobType -> JobTypeFragment.createDeeplink(action.id).asNavigationResult()
        is JobScreens.SalaryInfo -> RootGraphDirections.toSalaryInfo(action.jobType, action.id).asNavigationResult()
        is JobScreens.SalaryResult -> SalaryResultFragment.createDeeplink(action.id).asNavigationResult()
        is JobScreens.JobProfileSalary -> JobProfileSalaryFragment.createDeeplink().asNavigationResult()
        else -> throw IllegalArgumentException("Unknown destination $action")
    }
}

/**
 * Steps through the KYC flow. Step one is a deep link that carries the request's
 * nextDestinationDeepLink string. Eid verify, step two and the report use actions generated for
 * the step-one, eID-verify and bank-verification fragments, so each is found from its previous
 * screen. Bank verify and cancel are actions of the KYC graph.
 */
internal fun handleKyc(action: KycScreens): NavigationEvent {
    return when (action) {
        is KycScreens.KycStepOne -> {
            KycStepOneFragment.createDeeplink(action.nextDestinationDeepLink).asNavigationResult()
        }

        is KycScreens.KycEidVerify -> {
            KycStepOneFragmentDirections.toEidVerify().asNavigationResult()
        }

        is KycScreens.KycStepTwo -> {
            KycEidVerifyFragmentDirections.toKycStepTwo().asNavigationResult()
        }

        is KycScreens.BankVerify -> {
            KnowYourCustomerGraphDirections.toBankVerify().asNavigationResult()
        }

        is KycScreens.KycReport -> {
            BankVerificationFragmentDirections.toKycReport().asNavigationResult()
        }

        is KycScreens.KycCancellation -> {
            KnowYourCustomerGraphDirections.kycCancel().asNavigationResult()
        }

        is KycScreens.KycSuccess -> {
            // Success opens no screen of this flow: the request's nextDestinationDeepLink string
            // is parsed into a Uri and returned as a deep-link event. Uri.parse does not throw on
            // a malformed string, so a bad link only fails once it is resolved.
            val uri = Uri.parse(action.nextDestinationDeepLink)
            uri.asNavigationResult()
        }
    }
}

/**
 * Real-estate search has a single request type, its legal page, opened by deep link.
 */
internal fun handleRealEstateSearch(action: RealEstateSearchScreens): NavigationEvent {
    return when (action) {
        is RealEstateSearchScreens.Legal -> {
            RealEstateSearchLegalFragment.createDeeplink().asNavigationResult()
        }
    }
}

/**
 * Job search has a single request type, its legal page, opened by deep link.
 */
internal fun handleJobSearch(action: JobSearchScreens): NavigationEvent {
    return when (action) {
        is JobSearchScreens.Legal -> JobSearchLegalFragment.createDeeplink().asNavigationResult()
    }
}

/**
 * Routes recommerce search requests. SemanticSearchInput uses an action generated for the semantic
 * search fragment, so it is found from that screen. SemanticSearch passes the related search text
 * and the auto-show flag to the search graph's action.
 */
internal fun handleRecommerceSearch(action: RecommerceSearchScreens): NavigationEvent {
    return when (action) {
        is RecommerceSearchScreens.Legal -> RecommerceSearchLegalFragment.createDeeplink().asNavigationResult()
        is RecommerceSearchScreens.ShippingSearchList -> {
            // The shipping search list opens with fixed settings: no search hint, filter visible
            // but not auto-shown, no saved search (-1) and the bottom bar shown. Only the key and
            // the params come from the request, and the key's index still picks the vertical.
            routeSearchDirection(
                searchNavigationArguments =
                SearchNavigationArguments(
                    searchKey = action.searchKey,
                    paramsMap = action.params,
                    initialSearchHintState = SearchHintState.GONE,
                    filterIsVisible = true,
                    filterAutoShow = false,
                    savedSearchId = -1,
                    shouldShowBottomBar = true
                )
            ).asNavigationResult()
        }

        is RecommerceSearchScreens.SemanticSearch -> RecommerceSearchGraphDirections.toSemanticSearch(
            relatedSearch = action.relatedSearchText,
            autoShowSearchInput = action.autoShowSearchInput
        ).asNavigationResult()

        is RecommerceSearchScreens.SemanticSearchInput -> SemanticSearchFragmentDirections.toSemanticSearchInput().asNavigationResult()
    }
}

/**
 * Mobility search has a single request type, its legal page, opened by deep link.
 */
internal fun handleMobilitySearch(action: MobilitySearchScreens): NavigationEvent {
    return when (action) {
        is MobilitySearchScreens.Legal -> {
            MobilitySearchLegalFragment.createDeeplink().asNavigationResult()
        }
    }
}

/**
 * Returns the frontpage graph's action itself rather than a NavigationEvent; the return type is
 * inferred from the single branch.
 */
internal fun handleBapExplore(action: ExploreBapScreens) = when (action) {
    is ExploreBapScreens.ExploreBap -> FrontpageGraphDirections.toBapExplore()
}

/**
 * Expression body with a single branch, so the return type is inferred from the wrapped camera
 * deep link built for the request's camera mode.
 */
internal fun handleCamera(action: CameraScreens) = when (action) {
    is CameraScreens.Camera -> CameraFragment.createDeeplink(action.cameraMode).asNavigationResult()
}

/**
 * Returns bare NavDirections: the detail action belongs to the notification center graph, and the
 * center itself is a root-graph action.
 */
internal fun handleNotificationCenter(action: NotificationCenterScreens): NavDirections {
    return when (action) {
        is NotificationCenterScreens.NotificationDetail -> {
            // firstItemId, searchId and lastViewedId pass through unchanged, in that positional
            // order.
            val searchId = action.searchId
            NotificationCenterGraphDirections.toNotificationDetailFragment(
                action.firstItemId, searchId, action.lastViewedId
            )
        }

        is NotificationCenterScreens.NotificationsCenter -> RootGraphDirections.toNotificationCenter()
    }
}

/**
 * Job ad pages open in the shared object-page container with the bottom-bar flag and tracking
 * params. The fullscreen gallery uses an action generated for that container, converting the
 * gallery list to an array and passing the start position.
 */
internal fun handleJobItemPageScreens(action: JobItemPageScreens): NavigationEvent {
    return when (action) {
        is JobItemPageScreens.JobItemPage -> ObjectPageContainerFragment.createDeeplink(
            action.adId,
            action.showBottomBar,
            action.trackingParams
        ).asNavigationResult()

        is JobItemPageScreens.JobFullscreenGallery -> ObjectPageContainerFragmentDirections.toFullscreenGallery(
            action.galleryData.toTypedArray(), action.position
        ).asNavigationResult()
    }
}

/**
 * Routes recommerce ad-page requests. PoiMap converts latitude and longitude with toFloat before
 * they become navigation arguments, as the GlobalScreens PoiMap case does. The gallery and the
 * shop profile use actions generated for the object-page container, and ObjectPage builds the
 * container's deep link.
 */
internal fun handleRecommercePage(action: RecommercePageScreens): NavigationEvent = when (action) {
    is RecommercePageScreens.FullscreenGallery -> ObjectPageContainerFragmentDirections.toFullscreenGallery(
        action.galleryData.toTypedArray(), action.position
    ).asNavigationResult()

    is RecommercePageScreens.PoiMap -> RootGraphDirections.toPoiMap(
        zoomLevel = action.zoomLevel,
        latitude = action.poiLat.toFloat(),
        longitude = action.poiLon.toFloat(),
        address = action.address,
        adTitle = action.adTitle,
        showPin = action.showPin,
        vertical = action.vertical,
        subVertical = action.subVertical
    ).asNavigationResult()

    is RecommercePageScreens.ObjectPage -> ObjectPageContainerFragment.createDeeplink(
        action.adId,
        action.showBottomBar,
        action.trackingParams
    ).asNavigationResult()

    is RecommercePageScreens.ShopProfilePage -> ObjectPageContainerFragmentDirections.toRecommerceShopProfilePage(
        action.organisationId,
        action.slug
    ).asNavigationResult()
}

/**
 * Trust has a single request, feedback input, opened on the root graph with the trade id.
 */
internal fun handleTrust(action: TrustScreens): NavigationEvent {
    return when (action) {
        is TrustScreens.FeedbackInput -> RootGraphDirections.toFeedbackInput(
            tradeId = action.tradeId
        ).asNavigationResult()
    }
}

/**
 * Routes messaging requests. When partner is null, Conversation falls back to anonymous false and
 * eID unverified, member-since and rating count 0, and a null name, avatar and score, the same
 * defaults GlobalScreens.Conversation uses for a missing contact config.
 */
fun handleMessaging(action: MessagingScreens): NavigationEvent = when (action) {
    is MessagingScreens.Conversation -> MessagingGraphDirections.toConversation(
        conversationId = action.conversationId,
        partnerId = action.partnerId,
        anonymous = action.partner?.anonymous ?: false,
        partnerName = action.partner?.name,
        partnerImage = action.partner?.avatar,
        itemId = action.itemId,
        itemType = action.itemType,
        eidVerified = action.partner?.isEidVerified ?: false,
        memberSince = action.partner?.memberSince ?: 0,
        ratingCount = action.partner?.ratingCount ?: 0,
        ratingScore = action.partner?.ratingScore
    ).asNavigationResult()

    is MessagingScreens.Inbox -> RootGraphDirections.toMessaging().asNavigationResult()

    is MessagingScreens.ConversationGroup -> MessagingContainerFragmentDirections.toConversationGroup(
        groupId = action.groupId,
        // The destination's argument is a non-null string: an absent item type goes as "".
        itemType = action.itemType.orEmpty()
    ).asNavigationResult()

    is MessagingScreens.ConversationImageViewer -> ConversationFragmentDirections.toConversationImageViewer(
        imagePath = action.path,
        mimeType = action.mimeType,
    ).asNavigationResult()
}

/**
 * Routes transaction requests, each to a fragment deep link. The nullable ids and positions get
 * fixed fallbacks, noted per case.
 */
internal fun handleTorgetTransaction(action: TransactionTorgetScreens): NavigationEvent {
    return when (action) {
        is TransactionTorgetScreens.MakeOffer -> {
            MakeOfferFragment.createDeeplink(action.adId, action.isBuyNow).asNavigationResult()
        }

        is TransactionTorgetScreens.AcceptOffer -> {
            AcceptOfferFragment.createDeeplink(action.transactionId, action.isKYCFlow).asNavigationResult()
        }

        is TransactionTorgetScreens.BuyerBidDetails -> {
            // A null adId goes on as -1L.
            BuyerBidDetailsFragment.createDeeplink(action.transactionId, action.paymentProcess, action.adId ?: -1L).asNavigationResult()
        }

        is TransactionTorgetScreens.MyTransactions -> {
            // Same -1 tab fallback as GlobalScreens.MyTransactions, plus the referer, which that
            // case does not pass.
            MyTransactionsFragment.createDeeplink(
                tabPosition = action.tabPosition ?: -1,
                referer = action.referer
            ).asNavigationResult()
        }

        is TransactionTorgetScreens.SellerAdDetails -> {
            SellerAdDetailsFragment.createDeeplink(action.adId, action.isAcceptTransactionFlow).asNavigationResult()
        }
    }
}

/**
 * The request's mode is passed unchanged, unlike GlobalScreens.PickBuyer, which builds a
 * Mode.PickBuyer from the ad title and image.
 */
internal fun handlePickBuyer(action: PickBuyerScreens): NavigationEvent {
    return when (action) {
        is PickBuyerScreens.PickBuyer -> {
            RootGraphDirections.toPickBuyer(
                adId = action.adId,
                mode = action.mode,
            ).asNavigationResult()
        }
    }
}

/**
 * Picks the search action from the search key's index: MOTOR to mobility search, REALESTATE to
 * real-estate search, JOB to job search, BAP to recommerce search. Every branch wraps the params
 * map in SearchParams and forwards the key, hint state, filter flags and saved search id.
 */
private fun routeSearchDirection(searchNavigationArguments: SearchNavigationArguments): NavDirections {
    val searchKey = searchNavigationArguments.searchKey

    // The index is read once, so the when below and the error message use the same value.
    val index = searchKey.index

    // Example: a key with Index.JOB and savedSearchId -1 yields toJobSearch with the same key, the
    // params map wrapped in SearchParams, and savedSearchId -1.
    return when (index) {
        Index.MOTOR -> RootGraphDirections.toMobilitySearch(
            searchKey = searchNavigationArguments.searchKey,
            params = SearchParams(value = searchNavigationArguments.paramsMap),
            searchHintState = searchNavigationArguments.initialSearchHintState,
            filterIsVisible = searchNavigationArguments.filterIsVisible,
            filterAutoShow = searchNavigationArguments.filterAutoShow,
            savedSearchId = searchNavigationArguments.savedSearchId,
        )

        Index.REALESTATE -> RootGraphDirections.toRealEstateSearch(
            searchKey = searchNavigationArguments.searchKey,
            params = SearchParams(value = searchNavigationArguments.paramsMap),
            searchHintState = searchNavigationArguments.initialSearchHintState,
            filterIsVisible = searchNavigationArguments.filterIsVisible,
            filterAutoShow = searchNavigationArguments.filterAutoShow,
            savedSearchId = searchNavigationArguments.savedSearchId
        )

        Index.JOB -> RootGraphDirections.toJobSearch(
            searchKey = searchNavigationArguments.searchKey,
            params = SearchParams(value = searchNavigationArguments.paramsMap),
            searchHintState = searchNavigationArguments.initialSearchHintState,
            filterIsVisible = searchNavigationArguments.filterIsVisible,
            filterAutoShow = searchNavigationArguments.filterAutoShow,
            savedSearchId = searchNavigationArguments.savedSearchId,
        )

        Index.BAP -> RootGraphDirections.toRecommerceSearch(
            searchKey = searchNavigationArguments.searchKey,
            params = SearchParams(value = searchNavigationArguments.paramsMap),
            searchHintState = searchNavigationArguments.initialSearchHintState,
            filterIsVisible = searchNavigationArguments.filterIsVisible,
            filterAutoShow = searchNavigationArguments.filterAutoShow,
            savedSearchId = searchNavigationArguments.savedSearchId,
        )

        else -> {
            // An index outside the four is passed to AssertUtils.sendException rather than thrown.
            // Navigation then falls back to recommerce search, so the request still produces a
            // direction.
            AssertUtils.sendException(IllegalStateException("Unknown search index $index"))
            RootGraphDirections.toRecommerceSearch(
                searchKey = searchNavigationArguments.searchKey,
                params = SearchParams(value = searchNavigationArguments.paramsMap),
                searchHintState = searchNavigationArguments.initialSearchHintState,
                filterIsVisible = searchNavigationArguments.filterIsVisible,
                filterAutoShow = searchNavigationArguments.filterAutoShow,
                savedSearchId = searchNavigationArguments.savedSearchId,
            )
        }
    }
}

/**
 * Routes favorites requests. A null appBarExpanded on the folder screen means true, while the
 * share screen passes its flag as is. The folder list uses an action generated for the My page
 * fragment, so it is found from that destination.
 */
internal fun handleFavorites(action: FavoritesScreens): NavigationEvent = when (action) {
    is FavoritesScreens.FavoriteSoldScreen -> FavoriteSoldFragment.createDeeplink(action.adId).asNavigationResult()
    is FavoritesScreens.FavoritesFolder -> MyPageFragmentDirections.toFavoriteFolders().asNavigationResult()
    is FavoritesScreens.FavoritesScreenWithFolderId -> FavoritesFragment.createFavoriteDeeplink(
        folderId = action.folderId,
        name = action.name,
        sharedHashForThisFolder = action.sharedHashForThisFolder,
        appBarExpanded = action.appBarExpanded ?: true,
        isDefaultFolder = action.isDefaultFolder
    ).asNavigationResult()

    is FavoritesScreens.FavoritesScreenShare -> FavoritesFragment.createShareFavoriteDeeplink(
        sharedHashFromOtherFolder = action.sharedHashFromOtherFolder,
        appBarExpanded = action.appBarExpanded
    ).asNavigationResult()
}

/**
 * Wraps a deep link as NavigationEvent.Deeplink. It shares its name with the NavDirections
 * overload below, and Kotlin picks between them by the receiver's static type.
 */
internal fun Uri.asNavigationResult() = NavigationEvent.Deeplink(this)

/**
 * Wraps a generated action or graph direction as NavigationEvent.Direction.
 */
internal fun NavDirections.asNavigationResult() = NavigationEvent.Direction(this)

/**
 * Navigates by destination or action id and reports failure as a value. NavController.navigate
 * throws IllegalArgumentException when the id cannot be resolved from the current destination.
 * That case becomes Left with a message naming the current destination and the id, and the caught
 * exception is not kept. Other exceptions still propagate, and navOptions has no default, so
 * callers must pass it, possibly null.
 */
fun NavController.safeNavigate(@IdRes resId: Int, args: Bundle? = null, navOptions: NavOptions?): Either<IllegalStateException, Unit> {
    return try {
        navigate(resId, args, navOptions)
        // Right(Unit) is returned only after navigate returned without throwing.
        Unit.right()
    } catch (e: IllegalArgumentException) {
        IllegalStateException("Action not found for $currentDestination -> $resId").left()
    }
}

/**
 * Same contract for a NavDirections value. The Left message embeds the direction's toString, so
 * how readable it is depends on that class.
 */
fun NavController.safeNavigate(direction: NavDirections): Either<IllegalStateException, Unit> = try {
    navigate(direction)
    Unit.right()
} catch (e: IllegalArgumentException) {
    IllegalStateException("Action not found for $currentDestination -> $direction").left()
}
