/*
 * Holds the services and tracker that ObjectPageLinks needs, so callers only supply per-ad values
 * and callbacks through create. Each create call builds a new ObjectPageLinks and passes the
 * injected dependencies and the caller's callbacks through unchanged. The only derived input is
 * the pulse vertical, which is built from adType. The optional callbacks default to null, and
 * ObjectPageLinks receives them as null when they are left out.
 */
package com.oblera.nmp.sharedobjectpage

import io.reactivex.disposables.Disposable

import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.messaging.AdsProviderService
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.userdata.UserProfileRepository
import no.fenrivex.users.ObjectUserProfileService

class ObjectPageLinksFactory(
    private val objectUserProfileService: ObjectUserProfileService,
    private val userProfileRepository: UserProfileRepository,
    private val messagingConversationService: MessagingConversationService,
    private val adsProviderService: AdsProviderService,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val tracker: TrackingContextTracker,
) {

    /**
     * adTitle, hasExtendedProfile and hasInternalApplication are functions, so ObjectPageLinks
     * reads their current values each time it calls them, not once here. Both Boolean suppliers
     * may return null.
     */
    fun create(
        adId: Long,
        adType: String,
        adTitle: () -> String,
        addDisposable: (Disposable) -> Unit,
        hasExtendedProfile: () -> Boolean?,
        setIsAdTracked: () -> Unit,
        loadFollowCompanyComponent: ((placeholderUrl: String, type: String, adId: String) -> Unit)? = null,
        hasInternalApplication: (() -> Boolean?)? = null,
        showDialog: (adId: String, email: String, adContactConfig: AdContactConfig) -> Unit,
        navigateToVerifyUser: (verificationScreenSource: Int) -> Unit,
        navigateToAd: (adId: Long) -> Unit,
        navigateToReportAd: (adId: Long) -> Unit,
        trackBapMessagingClicked: (() -> Unit)? = null,
        navigateToConversation: (conversation: GlobalScreens.Conversation) -> Unit,
        onError: (screenSource: Int) -> Unit,
    ): ObjectPageLinks = ObjectPageLinks(
        messagingConversationService = messagingConversationService,
        objectUserProfileService = objectUserProfileService,
        userProfileRepository = userProfileRepository,
        adsProviderService = adsProviderService,
        trackingContextTracking = tracker,
        pulseTrackerHelper = pulseTrackerHelper,
        adId = adId,
        adTitle = adTitle,
        pulseVertical = { PulseVerticalHelper.verticalFromAdType(adType) },
        hasExtendedProfile = hasExtendedProfile,
        hasInternalApplication = hasInternalApplication,
        addDisposable = addDisposable,
        showDialog = showDialog,
        setIsAdTracked = setIsAdTracked,
        navigateToVerifyUser = navigateToVerifyUser,
        navigateToReportAd = navigateToReportAd,
        navigateToAd = navigateToAd,
        navigateToConversation = navigateToConversation,
        trackBapMessagingClicked = trackBapMessagingClicked,
        onError = onError,
        loadFollowCompanyComponent = loadFollowCompanyComponent,
    )
}
