/*
 * Starts contact flows from a real-estate object page and ties their subscriptions to a lifecycle.
 * Each openContact call builds a new RealEstateObjectPageLinks from the injected services and the
 * caller's callbacks, then delegates to its openContact. Subscriptions it creates come back
 * through addDisposable into one shared CompositeDisposable. onDestroy clears that container, so
 * the controller must be added as an observer to the owning lifecycle for those subscriptions to
 * be disposed.
 */
package com.oblera.nmp.realestate.itempage.screens

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.messaging.AdsProviderService
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.userdata.UserProfileRepository
import no.fenrivex.users.ObjectUserProfileService

@StabilityInferred(parameters = 0)
class RealEstateContactController(private val messagingConversationService: MessagingConversationService,
                                  private val objectUserProfileService: ObjectUserProfileService,
                                  private val userProfileRepository: UserProfileRepository,
                                  private val adsProviderService: AdsProviderService,
                                  private val pulseTrackerHelper: PulseTrackerHelper,
                                  private val spidInfo: SpidInfo) : DefaultLifecycleObserver {

    /**
     * This container is shared by every openContact call. clear() disposes its contents but leaves
     * it usable, so later calls can still add to it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Title, vertical and extended-profile flag are passed as lambdas, so their values are read
     * only when the links object asks for them. onError is called back with the same contactIndex.
     */
    fun openContact(contactIndex: Int,
            adId: Long,
            adTitle: () -> String,
            pulseVertical: () -> PulseVertical,
            hasExtendedProfile: () -> Boolean,
            showDialog: (content: String, disclaimer: String?, contactConfig: AdContactConfig) -> Unit,
            navigateToVerifyUser: (adId: Int) -> Unit,
            navigateToConversation: (screen: GlobalScreens.Conversation) -> Unit,
            trackMessagingClicked: (() -> Unit)? = null,
            onError: (contactIndex: Int) -> Unit,
    ) {
        RealEstateObjectPageLinks(messagingConversationService = messagingConversationService,
                objectUserProfileService = objectUserProfileService,
                userProfileRepository = userProfileRepository,
                adsProviderService = adsProviderService,
                pulseTrackerHelper = pulseTrackerHelper,
                spidInfo = spidInfo,
                adId = adId,
                adTitle = adTitle,
                pulseVertical = pulseVertical,
                hasExtendedProfile = hasExtendedProfile,
                addDisposable = { disposables.add(it) },
                showDialog = showDialog,
                navigateToVerifyUser = navigateToVerifyUser,
                navigateToConversation = navigateToConversation,
                trackMessagingClicked = trackMessagingClicked,
                onError = onError).openContact(contactIndex)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Uses clear rather than dispose, which cancels pending contact work without permanently
        // closing the container.
        disposables.clear()
    }

}
