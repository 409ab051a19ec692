/*
 * Loads a recommerce ad by id and builds the screen result from it, falling back to nulls wherever
 * a secondary source fails. The ad itself is the only required call: if it fails, that error is
 * returned as Left. Otherwise breadcrumbs, buyers' tips, finance links and experiment variants are
 * gathered. The ad type and organisation flag then choose one of three branches: shop profile,
 * webstore or plain recommerce. Each branch starts its own extra lookups and wraps the assembled
 * model in Right.
 */
package no.fenrivex.bap.usecase.recommerce

import no.fenrivex.bap.usecase.RecommerceUseCase
import android.content.Context

import arrow.core.Either
import arrow.core.right

import com.oblera.nmp.companyprofile.CompanyProfileUseCase
import com.oblera.nmp.foundation.amplitude.AmplitudeExperiment
import com.oblera.nmp.foundation.amplitude.AmplitudeUseCase
import com.oblera.nmp.foundation.amplitude.ExperimentVariant
import com.oblera.nmp.foundation.amplitude.getVariantForExperiment
import com.oblera.nmp.foundation.amplitude.hasExpectedVariantForExperiment
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfileUseCase

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.rx2.await

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.SessionInfo
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.RecommerceResult.Recommerce
import no.fenrivex.bap.model.RecommerceResult.RecommerceShopProfileAd
import no.fenrivex.breadcrumbs.BreadcrumbsService
import no.fenrivex.sharedbap.BuyersTipsService
import no.fenrivex.bap.usecase.UserVisibilityUseCase
import no.fenrivex.bap.util.createRecommerceBreadcrumbs
import no.fenrivex.bap.util.getAdBreadcrumbsSuspend
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.finance.FinanceService
import no.fenrivex.nam2data.BapAdResponse
import no.fenrivex.nam2data.Nam2Service
import no.fenrivex.nam2data.RecommerceAdResponse
import no.fenrivex.nam2data.RecommerceAdType
import no.fenrivex.nam2data.RecommerceAdViewData
import no.fenrivex.nam2data.toAd
import no.fenrivex.suggestions.usecase.SuggestionsUseCase
import no.fenrivex.transactiontorget.UIService

/**
 * The injected services are read only inside get and its helpers, and the class keeps no mutable
 * state, so separate calls do not affect each other.
 */
class RecommerceUseCaseImpl(
    internal val context: Context,
    internal val nam2Service: Nam2Service,
    internal val shippingService: UIService,
    internal val spidInfo: SpidInfo,
    private val userVisibilityUseCase: UserVisibilityUseCase,
    internal val shopProfileUseCase: RecommerceShopProfileUseCase,
    internal val amplitudeUseCase: AmplitudeUseCase,
    internal val suggestionsUseCase: SuggestionsUseCase,
    internal val breadcrumbsService: BreadcrumbsService,
    internal val companyProfileUseCase: CompanyProfileUseCase,
    internal val buyersTipsService: BuyersTipsService,
    private val financeLinksService: FinanceService
) : RecommerceUseCase {
    /**
     * supervisorScope stops one failing child from cancelling its siblings, but awaiting a failed
     * child still rethrows its exception out of get. Only the ad lookup's own Left becomes the
     * returned Left.
     */
    override suspend fun get(adId: Long, isLoggedIn: Boolean): Either<Throwable, RecommerceResult> =
        supervisorScope {
            val adResult = async { nam2Service.getRecommerceAdViewSuspend(adId) }.await()
            if (adResult is Either.Left) {
                return@supervisorScope adResult
            }
            // The early return above leaves only Right here, so this cast gives access to value
            // for the rest of the block.
            adResult as Either.Right

            // This mapping runs before any other lookup, so an unexpected ad type throws
            // IllegalStateException out of get instead of returning Left.
            val recommerceAd = mapToRecommerceAd(adResult.value)

            // Only create breadcrumbs for recommerce ads. BAP legacy should get breadcrumbs
            // from old breadcrumb service
            val breadcrumbsDeferred = async {
                if (!adResult.value.isBapLegacy()) {
                    createRecommerceBreadcrumbs(context, adResult.value)
                } else {
                    // A failed legacy breadcrumb lookup becomes null, and the ad still loads
                    // without breadcrumbs.
                    breadcrumbsService.getAdBreadcrumbsSuspend(adId).getOrNull()
                }
            }

            // Breadcrumbs are awaited here, before the buyers' tips and finance calls below start,
            // so these steps run one after another, not in parallel.
            val breadcrumbs = breadcrumbsDeferred.await()

            // Started now and awaited inside whichever branch is chosen, so it overlaps with the
            // finance and experiment calls.
            val buyersTipsDeferred = async { buyersTipsService.getBuyersTips(adId) }
            // A direct suspend call, so finance links finish before experiments are requested.
            // They are passed only to the webstore and plain branches.
            val financeLinks = handleFinanceLinks(adId)

            // When spidUserId is null, the user id is just the prefix with nothing appended. The
            // call is awaited at once because every branch reads variants from the result.
            val experiments = async {
                amplitudeUseCase.getExperiments(
                    deviceId = "sdrn:oblera:environment:${SessionInfo.visitorId}",
                    userId = "sdrn:spid.no:user:" + (spidInfo.spidUserId ?: "")
                )
            }.await()

            // All three branches pass this variant through mapToExploreRedesign, so only
            // CHALLENGER turns on the redesign.
            val sidekickExperiment =
                experiments.getVariantForExperiment(AmplitudeExperiment.RECOM_EXPLORE_OBJECTPAGE_REDESIGN)

            return@supervisorScope when {
                // This is checked before isWebStore. For example, a RECOMMERCE_SELL ad whose
                // meta.isOrganisation is true lands here, while the same ad from a
                // non-organisation falls through to the plain branch.
                adResult.value.isShopProfile() -> {
                    val shopProfileDeferred = async { shopProfileUseCase.getByAdId(adId) }
                    val objectPageStickyCTA = experiments.getVariantForExperiment(
                        AmplitudeExperiment.RECOM_PRO_ITEM_PAGE_STICKY_CTA
                    )
                    // This branch leaves companyProfile null and sets no financeLink, even though
                    // finance links were fetched above.
                    val shopProfileAd = RecommerceShopProfileAd(
                        ad = recommerceAd,
                        meta = adResult.value.meta,
                        vertical = PulseVerticalHelper.Recommerce.recommerceWebstore,
                        shopProfile = shopProfileDeferred.await().getOrNull(),
                        buyersTips = buyersTipsDeferred.await().getOrNull(),
                        breadcrumbs = breadcrumbs,
                        companyProfile = null,
                        useRedesign = sidekickExperiment.mapToExploreRedesign(),
                        useStickyCtaButton = objectPageStickyCTA == ExperimentVariant.CHALLENGER
                    )
                    shopProfileAd.right()
                }

                adResult.value.isWebStore() -> {
                    // The webstore branch fills companyProfile instead of shopProfile, and a
                    // failed lookup becomes null.
                    val companyProfileDeferred = async { companyProfileUseCase.getRecommerceSuspend(adId) }
                    val shopProfileAd = RecommerceShopProfileAd(
                        ad = recommerceAd,
                        meta = adResult.value.meta,
                        vertical = PulseVerticalHelper.verticalFromAdType(adResult.value.ad.adViewType),
                        companyProfile = companyProfileDeferred.await().getOrNull(),
                        buyersTips = buyersTipsDeferred.await().getOrNull(),
                        breadcrumbs = breadcrumbs,
                        financeLink = financeLinks,
                        useRedesign = sidekickExperiment.mapToExploreRedesign()
                    )
                    shopProfileAd.right()
                }

                else -> {
                    // Shipping and suggestions start together, then are awaited while the model is
                    // built. A failed shipping lookup becomes null, but suggestions are awaited as
                    // they are.
                    val shippingInfoDeferred = async { shippingService.getShippingInfoSuspend(adId, false) }
                    val suggestionsDeferred = async { suggestionsUseCase.getAds(adId.toInt()) }

                    // userVisibility gets this coroutine scope together with the ad data, and
                    // stickyButtonEnabled is true only for the CHALLENGER variant of its
                    // experiment.
                    val displayRecommerceAd = Recommerce(
                        ad = recommerceAd,
                        meta = adResult.value.meta,
                        vertical = PulseVerticalHelper.verticalFromAdType(adResult.value.ad.adViewType),
                        buyersTips = buyersTipsDeferred.await().getOrNull(),
                        breadcrumbs = breadcrumbs,
                        financeLink = financeLinks,
                        isLoggedIn = isLoggedIn,
                        shipping = shippingInfoDeferred.await().getOrNull(),
                        isMyOwnAd = adResult.value.meta.ownerId == spidInfo.finnUserId,
                        userVisibility = userVisibilityUseCase.getUserVisibility(
                            this,
                            adResult.value,
                            isLoggedIn
                        ),
                        stickyButtonEnabled = experiments
                            .hasExpectedVariantForExperiment(
                                AmplitudeExperiment.RECOM_STICKY_FIKS_FERDIG_BUTTON,
                                ExperimentVariant.CHALLENGER
                            ),
                        suggestionsData = suggestionsDeferred.await(),
                        useRedesign = sidekickExperiment.mapToExploreRedesign()
                    )
                    displayRecommerceAd.right()
                }
            }
        }

    /**
     * Only the two response classes are accepted. Any other ad type raises an error that includes
     * its adViewType.
     */
    private fun mapToRecommerceAd(result: RecommerceAdViewData) = when (val ad = result.ad) {
        is RecommerceAdResponse -> ad.toAd()
        is BapAdResponse -> ad.toAd()
        else -> error("Unexpected ad type ${ad.adViewType}")
    }

    /**
     * Chooses the breadcrumb source in get: legacy BAP ads use the breadcrumb service, while all
     * others build breadcrumbs from the ad data.
     */
    internal fun RecommerceAdViewData.isBapLegacy() = this.ad is BapAdResponse

    /**
     * This is true only when the type is sell, wanted or giveaway and the owner is an
     * organisation. Both conditions must hold.
     */
    private fun RecommerceAdViewData.isShopProfile(): Boolean = run {
        (
            this.ad.adViewType == RecommerceAdType.RECOMMERCE_SELL.value ||
                this.ad.adViewType == RecommerceAdType.RECOMMERCE_WANTED.value ||
                this.ad.adViewType == RecommerceAdType.RECOMMERCE_GIVEAWAY.value
            ) &&
            this.meta.isOrganisation
    }

    private fun RecommerceAdViewData.isWebStore(): Boolean =
        this.ad.adViewType == RecommerceAdType.BAP_WEBSTORE.value

    /**
     * A null or non-CHALLENGER variant, such as when the experiment is absent, gives false.
     */
    fun ExperimentVariant?.mapToExploreRedesign(): Boolean {
        return this == ExperimentVariant.CHALLENGER
    }

    /**
     * Returns the response body only for a successful response. A non-success status or any thrown
     * Exception gives null, so finance problems never fail the ad load.
     */
    private suspend fun handleFinanceLinks(adId: Long): FinanceLinksData? =
        coroutineScope {
            try {
                val response = financeLinksService.getFinanceLinks(adId).await()
                if (response.isSuccessful) {
                    response.body()
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
        }
}
