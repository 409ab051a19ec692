/*
 * Runs the contact flow for a real-estate ad page. It loads the ad's contact config and rejects
 * the viewer if they own the ad. When eID is required, it sends unverified users to verification;
 * otherwise it reopens an existing conversation or starts a new contact by in-app message or email
 * dialog. Each Rx subscription goes to addDisposable, so the caller controls its lifetime, and
 * results reach the screen only through the constructor callbacks. Calls run openContact,
 * handleSuccess, showConversation, then presentMessageForm or presentContactForm, and the email
 * path continues through openContactDialog, showSendEmailDialog and handleAdsWithContact.
 */
package com.oblera.nmp.realestate.itempage.screens

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.sharedobjectpage.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.ObjectPageTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.messaging.AdDWithContacts
import no.fenrivex.messaging.AdsProviderService
import no.fenrivex.messaging.ui.MessagingTrackingHelper
import no.fenrivex.nmpmessaging.data.MessagingBrandConfig
import no.fenrivex.nmpmessaging.data.services.AdConversationIdResponse
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.userdata.UserProfileRepository
import no.fenrivex.users.ObjectUserProfileService

class RealEstateObjectPageLinks(
    private val messagingConversationService: MessagingConversationService,
    private val objectUserProfileService: ObjectUserProfileService,
    private val userProfileRepository: UserProfileRepository,
    private val adsProviderService: AdsProviderService,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val spidInfo: SpidInfo,
    private val adId: Long,
    private val adTitle: () -> String,
    private val pulseVertical: () -> PulseVertical,
    private val hasExtendedProfile: () -> Boolean,
    private val addDisposable: (Disposable) -> Unit,
    private val showDialog: (String, String, AdContactConfig) -> Unit,
    private val navigateToVerifyUser: (Int) -> Unit,
    private val navigateToConversation: (GlobalScreens.Conversation) -> Unit,
    private val trackMessagingClicked: (() -> Unit)? = null,
    private val onError: (resId: Int) -> Unit
) {
    /**
     * contactIndex picks which of the ad's contacts receives the email later on, and it is also
     * handed to navigateToVerifyUser when verification is needed.
     */
    fun openContact(contactIndex: Int) {
        val adContactConfig = objectUserProfileService.getContactConfig(
            MessagingBrandConfig.defaultItemType,
            adId
        )
        val disposable = adContactConfig
            .flatMap { adContactConfig ->
                // Only ads requiring eID need the user's verification status
                if (!adContactConfig.requireEid) {
                    // Ads without the eID rule count the user as verified, so handleSuccess goes
                    // straight to showConversation.
                    Single.just(Pair(adContactConfig, true))
                } else {
                    // The profile fetch happens only on this branch, and if it fails the error
                    // handler below shows the generic error.
                    userProfileRepository.userProfile()
                        .map {
                            it.isVerified
                        }
                        .map {
                            adContactConfig to it
                        }
                }
            }.subscribe(
                { (adContactConfig, isVerifiedUser) ->
                    if (adContactConfig.isOwner) {
                        // Ownership is checked only after verification is resolved, so an owner of
                        // an eID ad still causes a profile fetch before being rejected.
                        onError(R.string.failed_send_message_to_yourself)
                    } else {
                        handleSuccess(adContactConfig, isVerifiedUser, spidInfo, contactIndex)
                    }
                },
                { throwable ->
                    NmpLog.e(this@RealEstateObjectPageLinks, throwable)
                    // This handler covers a failure of either the contact-config fetch or the
                    // profile fetch.
                    onError(no.fenrivex.dna.R.string.generic_error)
                }
            )
        // The caller disposes this subscription, which stops callbacks after the screen is gone.
        addDisposable(disposable)
    }

    private fun handleSuccess(adContactConfig: AdContactConfig, isVerifiedUser: Boolean, spidInfo: SpidInfo, contactIndex: Int) {
        if (isVerifiedUser) {
            showConversation(adContactConfig, spidInfo, contactIndex)
        } else {
            navigateToVerifyUser(contactIndex)
        }
    }

    private fun showConversation(adContactConfig: AdContactConfig, spidInfo: SpidInfo, contactIndex: Int) {
        // The lookup uses the signed-in user's id and this ad's id, and only the first returned id
        // is used; for example, ids [a, b] open conversation a.
        val disposable = messagingConversationService
            .getConversationIdsForItem(spidInfo.finnUserId, itemId = adId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            // Treat a failed lookup as "no existing conversation"
            .onErrorReturn { AdConversationIdResponse(null) }
            .subscribe(
                { response ->
                    val conversationId = response.conversationIds?.firstOrNull()
                    if (conversationId != null) {
                        navigateToConversation(GlobalScreens.Conversation(conversationId))
                    } else {
                        // Only the exact string "MESSAGING" selects the in-app message path; any
                        // other type, including a different letter case, goes to the email contact
                        // form.
                        if (adContactConfig.type == "MESSAGING") {
                            presentMessageForm(adContactConfig)
                        } else {
                            presentContactForm(adContactConfig, contactIndex)
                        }
                    }
                },
                {
                    val networkError = NetworkError(it)
                    // Not-found and connection errors are left unreported, and every other failure
                    // is sent as an exception naming the ad.
                    if (networkError.code != 404 && networkError.type != NetworkError.Type.CONNECTION) {
                        AssertUtils.sendException(Throwable("Error fetching contact config for adId $adId: ${it.message}"))
                    }
                }
            )
        addDisposable(disposable)
    }

    private fun presentContactForm(adContactConfig: AdContactConfig, contactIndex: Int) {
        // This path is tracked as a professional listing, while presentMessageForm tracks the same
        // start event as private.
        pulseTrackerHelper.track(
            MessagingTrackingHelper.trackFirstContactStart(
                adId.toString(),
                adTitle(),
                hasExtendedProfile(),
                ObjectPageTracking.ListingTypes.PROFESSIONAL,
                pulseVertical(),
                adContactConfig.trackingCategory
            )
        )
        openContactDialog(adContactConfig, contactIndex)
    }

    private fun presentMessageForm(adContactConfig: AdContactConfig) {
        trackMessagingClicked?.invoke()
        pulseTrackerHelper.track(
            MessagingTrackingHelper.trackFirstContactStart(
                adId.toString(),
                adTitle(),
                hasExtendedProfile(),
                ObjectPageTracking.ListingTypes.PRIVATE,
                pulseVertical(),
                adContactConfig.trackingCategory
            )
        )
        // A null id starts a new conversation, tied to this ad through itemId.
        navigateToConversation(
            GlobalScreens.Conversation(
                conversationId = null,
                adContactConfig = adContactConfig,
                itemId = adId.toString()
            )
        )
    }

    private fun openContactDialog(adContactConfig: AdContactConfig, contactIndex: Int) {
        // The string form of the id is used both for tracking and for the ads lookup in
        // showSendEmailDialog.
        val strAdId = adId.toString()
        pulseTrackerHelper.track(
            MessagingTrackingHelper.trackViewContactForm(
                strAdId,
                adTitle(),
                hasExtendedProfile(),
                adContactConfig.trackingCategory,
                pulseVertical()
            )
        )
        showSendEmailDialog(strAdId, contactIndex, adContactConfig)
    }

    /**
     * The String parameter adId shadows the Long field of the same name inside this method.
     */
    private fun showSendEmailDialog(adId: String, contactIndex: Int, adContactConfig: AdContactConfig) {
        val disposable = adsProviderService
            .getAdsWithContact(adId)
            .subscribe(
                { adWithContacts ->
                    handleAdsWithContact(adWithContacts, adId, contactIndex, adContactConfig)
                },
                { throwable -> handleAdsWithContactError(throwable) }
            )
        addDisposable(disposable)
    }

    private fun handleAdsWithContactError(error: Throwable) {
        // A lookup failure is reported and shown to the user with the same message as a missing
        // recipient.
        AssertUtils.sendException(error)
        onError(R.string.failed_to_find_receiver)
    }

    private fun handleAdsWithContact(adWithContacts: AdDWithContacts, adId: String, contactIndex: Int, adContactConfig: AdContactConfig) {
        // getOrNull turns a negative or out-of-range index into null, so with two contacts an
        // index of 2 ends in failed_to_find_receiver, just like a contact without an email.
        val recipientEmail = adWithContacts.contacts.getOrNull(contactIndex)?.email
        if (recipientEmail != null) {
            showDialog(adId, recipientEmail, adContactConfig)
        } else {
            onError(R.string.failed_to_find_receiver)
        }
    }
}
