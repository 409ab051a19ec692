package com.oblera.nmp.sharedobjectpage

import android.content.Context
import android.net.Uri
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.android.track.domain.ObjectPageTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.messaging.AdDWithContacts
import no.fenrivex.messaging.AdsProviderService
import no.fenrivex.messaging.ui.MessagingTrackingHelper
import no.fenrivex.nmpmessaging.data.MessagingBrandConfig
import no.fenrivex.nmpmessaging.data.services.AdConversationIdResponse
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.urlcommon.MutableFinnUrlSet
import no.fenrivex.userdata.UserProfileRepository
import no.fenrivex.users.ObjectUserProfileService

/**
 * The lambdas are read at call time rather than stored as values, so the title, vertical and
 * profile flags reflect the host's state when an event is tracked. The three nullable callbacks
 * are optional features: tracking of messaging clicks, the internal-application flag and
 * follow-company loading.
 */
class ObjectPageLinks(
    private val messagingConversationService: MessagingConversationService,
    private val objectUserProfileService: ObjectUserProfileService,
    private val userProfileRepository: UserProfileRepository,
    private val adsProviderService: AdsProviderService,
    private val trackingContextTracking: TrackingContextTracker,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val adId: Long,
    private val adTitle: () -> String,
    private val pulseVertical: () -> PulseVertical,
    private val hasExtendedProfile: () -> Boolean?,
    private val hasInternalApplication: (() -> Boolean?)? = null,
    private val addDisposable: (Disposable) -> Unit,
    private val showDialog: (adId: String, email: String, contactConfig: AdContactConfig) -> Unit,
    private val setIsAdTracked: () -> Unit,
    private val navigateToVerifyUser: (contactIndex: Int) -> Unit,
    private val navigateToReportAd: (adId: Long) -> Unit,
    private val navigateToAd: (adId: Long) -> Unit,
    private val navigateToConversation: (conversation: GlobalScreens.Conversation) -> Unit,
    private val trackBapMessagingClicked: (() -> Unit)? = null,
    private val onError: (stringRes: Int) -> Unit,
    private val loadFollowCompanyComponent: ((placeholderUrl: String, type: String, adId: String) -> Unit)? = null,
) {
    /**
     * Outcomes are reported only through callbacks: an owner gets failed_send_message_to_yourself,
     * any lookup error gets generic_error, and otherwise handleSuccess decides between the
     * conversation and verification. contactIndex selects which of the ad's contacts receives an
     * email if the contact form is used.
     */
    fun openContact(spidInfo: SpidInfo, contactIndex: Int, clickOriginPosition: String? = null) {
        objectUserProfileService
            .getContactConfig(
                itemType = MessagingBrandConfig.defaultItemType,
                adId = adId,
            ).flatMap { adContactConfig ->
                // Verification is only looked up when the ad requires it
                if (adContactConfig.requireEid) {
                    userProfileRepository
                        .userProfile()
                        .map { userProfileResponse -> userProfileResponse.isVerified }
                        .map { isVerifiedUser -> adContactConfig to isVerifiedUser }
                } else {
                    // Ads that do not require eID treat the user as verified, so they never reach
                    // the verification screen.
                    Single.just(adContactConfig to true)
                }
            }.subscribe(
                { (contactConfig, isVerifiedUser) ->
                    if (contactConfig.isOwner) {
                        onError(R.string.failed_send_message_to_yourself)
                    } else {
                        // The owner check runs before verification, so an owner is refused even
                        // when unverified.
                        handleSuccess(
                            adContactConfig = contactConfig,
                            isVerifiedUser = isVerifiedUser,
                            spidInfo = spidInfo,
                            contactIndex = contactIndex,
                            clickOriginPosition = clickOriginPosition,
                        )
                    }
                },
                { error ->
                    NmpLog.e(this, error)

                    onError(no.fenrivex.dna.R.string.generic_error)
                },
            ).also(addDisposable)
    }

    private fun handleSuccess(
        adContactConfig: AdContactConfig,
        isVerifiedUser: Boolean,
        spidInfo: SpidInfo,
        contactIndex: Int,
        clickOriginPosition: String?,
    ) {
        // An unverified user is sent to verification with the same contactIndex, so the flow can
        // resume on the same contact afterwards.
        if (isVerifiedUser) {
            showConversation(
                adContactConfig = adContactConfig,
                spidInfo = spidInfo,
                contactIndex = contactIndex,
                clickOriginPosition = clickOriginPosition,
            )
        } else {
            navigateToVerifyUser(contactIndex)
        }
    }

    private fun showConversation(
        adContactConfig: AdContactConfig,
        spidInfo: SpidInfo,
        contactIndex: Int,
        clickOriginPosition: String?,
    ) {
        // The lookup runs on the IO scheduler and its result is delivered on the main thread,
        // because the result drives navigation.
        messagingConversationService
            .getConversationIdsForItem(
                userId = spidInfo.finnUserId,
                itemId = adId,
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                // A failed lookup is treated as "no conversations", so the user still reaches a
                // message or contact form instead of an error.
                AdConversationIdResponse(conversationIds = null)
            }.subscribe(
                { response ->
                    response.conversationIds?.firstOrNull()?.let { conversationId ->
                        navigateToConversation(GlobalScreens.Conversation(conversationId = conversationId))
                    } ?: run {
                        // Only the exact type "MESSAGING" opens the in-app message screen. Any
                        // other type, including null, goes to the email contact form.
                        if (adContactConfig.type == "MESSAGING") {
                            presentMessageForm(adContactConfig = adContactConfig)
                        } else {
                            presentContactForm(
                                adContactConfig = adContactConfig,
                                contactIndex = contactIndex,
                                clickOriginPosition = clickOriginPosition,
                            )
                        }
                    }
                },
                {
                    // NetworkError wraps the throwable so that its HTTP code and error type can be
                    // inspected.
                    val error = NetworkError(it)
                    if (error.code != 404 && error.type != NetworkError.Type.CONNECTION) {
                        // Not-found and connection errors are not reported
                        AssertUtils.sendException(
                            Throwable(message = "Error fetching contact config for adId $adId: ${it.message}"),
                        )
                    }
                },
            ).also(addDisposable)
    }

    private fun presentContactForm(
        adContactConfig: AdContactConfig,
        contactIndex: Int,
        clickOriginPosition: String?,
    ) {
        // A first-contact start is tracked as a professional listing, and clickOriginPosition is
        // passed as the conversation type.
        pulseTrackerHelper.track(
            MessagingTrackingHelper.trackFirstContactStart(
                itemId = adId.toString(),
                itemTitle = adTitle(),
                hasExtendedProfile = hasExtendedProfile(),
                listingType = ObjectPageTracking.ListingTypes.PROFESSIONAL,
                vertical = pulseVertical(),
                category = adContactConfig.trackingCategory,
                conversationType = clickOriginPosition,
            ),
        )
        openContactDialog(adContactConfig, contactIndex)
    }

    private fun presentMessageForm(adContactConfig: AdContactConfig) {
        // This tracks a private listing with no conversation type. The optional messaging-click
        // hook runs first if the host supplied one.
        trackBapMessagingClicked?.invoke()

        pulseTrackerHelper.track(
            MessagingTrackingHelper.trackFirstContactStart(
                itemId = adId.toString(),
                itemTitle = adTitle(),
                hasExtendedProfile = hasExtendedProfile(),
                listingType = ObjectPageTracking.ListingTypes.PRIVATE,
                vertical = pulseVertical(),
                category = adContactConfig.trackingCategory,
            ),
        )
        // A null conversationId together with the contact config and item id asks the conversation
        // screen to start a new thread.
        navigateToConversation(
            GlobalScreens.Conversation(
                conversationId = null,
                adContactConfig = adContactConfig,
                itemId = adId.toString(),
            ),
        )
    }

    private fun openContactDialog(
        adContactConfig: AdContactConfig,
        contactIndex: Int,
    ) {
        // The ad id is converted to a string once and reused for tracking and the contact lookup.
        // The view-contact-form event is tracked before the contacts are fetched, so it is sent
        // even if no receiver is found.
        val adIdStr = adId.toString()
        pulseTrackerHelper.track(
            MessagingTrackingHelper.trackViewContactForm(
                itemId = adIdStr,
                itemTitle = adTitle(),
                hasExtendedProfile = hasExtendedProfile(),
                category = adContactConfig.trackingCategory,
                vertical = pulseVertical(),
            ),
        )
        showSendEmailDialog(adIdStr, contactIndex, adContactConfig)
    }

    private fun showSendEmailDialog(
        adId: String,
        contactIndex: Int,
        adContactConfig: AdContactConfig,
    ) {
        // This subscription sets no schedulers, so it runs on whatever thread the service's Single
        // uses.
        adsProviderService
            .getAdsWithContact(adId = adId)
            .subscribe(
                { adsDWithContacts ->
                    handleAdsWithContact(adsDWithContacts, adId, contactIndex, adContactConfig)
                },
                ::handleAdsWithContactError,
            ).also(addDisposable)
    }

    /**
     * The error is sent to crash reporting and the user sees failed_to_find_receiver.
     */
    private fun handleAdsWithContactError(error: Throwable) {
        AssertUtils.sendException(error)
        onError(R.string.failed_to_find_receiver)
    }

    private fun handleAdsWithContact(
        adWithContacts: AdDWithContacts,
        adId: String,
        contactIndex: Int,
        adContactConfig: AdContactConfig,
    ) {
        // getOrNull makes an out-of-range index behave like a contact without an email. For
        // example, with one contact and contactIndex 1 the result is null and the receiver error
        // is shown.
        val email = adWithContacts.contacts.getOrNull(contactIndex)?.email
        if (email != null) {
            showDialog(adId, email, adContactConfig)
        } else {
            onError(R.string.failed_to_find_receiver)
        }
    }

    context(Context)
    /**
     * Navigation happens only when the URL set yields a search key; otherwise the call does
     * nothing. Missing search parameters become an empty map.
     */
    fun openSearch(finnUrlSet: MutableFinnUrlSet) {
        finnUrlSet.searchKey?.also { searchKey ->
            val rsParams: Map<String, List<String>> = finnUrlSet.searchUrl?.parameters ?: emptyMap()
            // The search list screen has no geo-cookie switch, so it is not passed.
            navigator.set(
                this@Context,
                GlobalScreens.SearchList(
                    params = rsParams,
                    searchKey = searchKey,
                ),
            )
        }
    }

    context(Context)
    fun openReportScreen(spidInfo: SpidInfo) {
        // If the user is not logged in, a login dialog is shown and, once it completes, the same
        // check runs again with the same spidInfo.
        if (!spidInfo.isLoggedIn) {
            SessionHelper.showLoginDialog(this@Context) {
                openReportScreen(spidInfo)
            }
        } else {
            navigateToReportAd(adId)
        }
    }

    context(Context)
    fun openUri(
        url: String?,
        trackingContext: TrackingContext?,
        spidInfo: SpidInfo,
        auth: Auth,
    ) {
        // A null or empty URL returns early, so neither navigation nor tracking happens.
        if (url.isNullOrEmpty()) {
            return
        }
        val uri = Uri.parse(url)
        // Only the finn scheme with the object authority is handled in-app. Every other URL,
        // including other finn authorities, goes to Auth's external link handler.
        if (uri.scheme == "finn" && uri.authority == "object") {
            openFinnObjectActionUri(this@Context, uri, spidInfo)
        } else {
            auth.openExternalLink(this@Context, url)
        }
        // Tracking runs after either branch. A null hasExtendedProfile, or an absent or null
        // hasInternalApplication, is reported as false.
        trackingContextTracking.track(
            context = this@Context,
            adId = adId,
            url = url,
            trackingContext = trackingContext,
            pulseVertical = pulseVertical(),
            hasExtendedProfile = hasExtendedProfile() == true,
            hasInternalApplication = hasInternalApplication?.let { it() } ?: false,
        )
    }

    // The first path segment is the ad id, the last one names the action
    private fun openFinnObjectActionUri(
        context: Context,
        actionUri: Uri,
        spidInfo: SpidInfo,
    ) {
        val ad: String = actionUri.pathSegments[0]
        when (actionUri.lastPathSegment) {
            "message" -> {
                // Deep-link messages always target the first contact of the ad, index 0.
                openContact(spidInfo, 0)
            }

            "more-from-seller" -> {
                openMoreFromSellerUri(context, actionUri)
            }

            "follow-company" -> {
                openFollowCompanyUri(context, actionUri, ad, spidInfo)
            }

            ad -> {
                openAdIdUri(context, ad)
            }
        }
    }

    private fun openMoreFromSellerUri(
        context: Context,
        actionUri: Uri,
    ) {
        with(context) {
            // The "search" and "poi" query parameters seed the URL set that openSearch navigates
            // with. Absent parameters are passed as null.
            openSearch(
                finnUrlSet =
                    MutableFinnUrlSet(
                        searchUrl = actionUri.getQueryParameter("search"),
                        poiKey = actionUri.getQueryParameter("poi"),
                    ),
            )
        }
    }

    private fun openAdIdUri(
        context: Context,
        adId: String,
    ) {
        // The ad is marked as tracked before navigating, and the string id must parse as a Long or
        // toLong throws.
        setIsAdTracked()
        navigateToAd(adId.toLong())
    }

    private fun openFollowCompanyUri(
        context: Context,
        actionUri: Uri,
        adId: String,
        spidInfo: SpidInfo,
    ) {
        // Missing placeholder query parameters are passed on as empty strings rather than null.
        val placeholderUrl: String =
            actionUri.getQueryParameter("reload-placeholder-url")
                ?: ""
        val type: String = actionUri.getQueryParameter("reload-placeholder-id") ?: ""
        // Follow-company links require the host to have supplied the loader. Without it this
        // throws IllegalStateException instead of doing nothing.
        if (loadFollowCompanyComponent == null) {
            throw IllegalStateException("You are not allowed to open follow company in this state")
        }

        if (spidInfo.isLoggedIn) {
            loadFollowCompanyComponent.invoke(
                placeholderUrl,
                type,
                adId,
            )
        } else {
            // A logged-out user gets the login dialog, and the component is loaded with the same
            // placeholder values once login completes.
            SessionHelper.showLoginDialog(context) {
                loadFollowCompanyComponent.invoke(
                    placeholderUrl,
                    type,
                    adId,
                )
            }
        }
    }
}
