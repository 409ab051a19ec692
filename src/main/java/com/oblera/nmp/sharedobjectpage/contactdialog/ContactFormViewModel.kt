/*
 * Keeps the contact form in a StateFlow and reports send results once through a SharedFlow.
 * sendMessage does not check the message length, so validateInput must run first to put the error
 * under the field. A send goes through ObjectUserProfileService; on success both trackers record
 * it, and either outcome clears the in-progress flag.
 */
package com.oblera.nmp.sharedobjectpage.contactdialog

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import com.oblera.nmp.sharedobjectpage.ObjectPageEventCollectorEvent
import com.oblera.nmp.sharedobjectpage.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.messaging.v2.MessagingTrackingHelper
import no.fenrivex.users.ObjectUserProfileService

/**
 * Holds the contact form and sends its message to the ad's contact email.
 */
class ContactFormViewModel(
    private val args: ContactFormArgs,
    private val objectUserProfileService: ObjectUserProfileService,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val eventCollector: EventCollector,
) : ViewModel() {

    private val _uiState = MutableStateFlow(
        ContactFormUiState(contactUrl = args.contactUrl, partnerEmail = args.partnerEmail),
    )
    val uiState: StateFlow<ContactFormUiState> = _uiState.asStateFlow()

    /**
     * One slot of extra buffer lets tryEmit succeed without suspending while a collector is busy;
     * with no collector present the event is dropped.
     */
    private val _uiEvent = MutableSharedFlow<ContactFormEvent>(extraBufferCapacity = 1)
    val uiEvent: SharedFlow<ContactFormEvent> = _uiEvent.asSharedFlow()

    /**
     * Subscription of the current send, disposed in onCleared so a late result does not update a
     * cleared ViewModel.
     */
    private var sending: Disposable? = null

    fun onMessageChange(text: String) {
        // A new field has no error, so typing removes any earlier error.
        _uiState.update { it.copy(message = ContactFormField(text)) }
    }

    fun onPhoneNumberChange(text: String) {
        _uiState.update { it.copy(phoneNumber = text) }
    }

    /**
     * A message needs more than five characters; a shorter one gets an error under the field.
     */
    fun validateInput(resources: Resources): Boolean {
        val message = _uiState.value.message
        // For example, "hello" (5 characters) fails and "hello!" (6) passes.
        if (message.text.length > MIN_MESSAGE_LENGTH) return true
        _uiState.update {
            it.copy(message = message.copy(error = resources.getString(R.string.message_field_empty)))
        }
        return false
    }

    /**
     * Sends once at a time; a message is sent only when the ad has a contact email.
     */
    fun sendMessage() {
        val state = _uiState.value
        if (state.isSendingInProgress) return
        // ifEmpty with return leaves sendMessage before the in-progress flag is set, so no request
        // is made.
        val email = args.partnerEmail.ifEmpty { return }
        // A blank phone number is sent as null, which also makes the success tracking report no
        // phone number.
        val phoneNumber = state.phoneNumber.ifBlank { null }
        _uiState.update { it.copy(isSendingInProgress = true) }
        // Results are handled on the main thread, where the state update and the event emit
        // happen.
        sending = objectUserProfileService.sendMessage(args.adId, state.message.text, email, phoneNumber)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onSent(phoneNumber != null) },
                {
                    _uiState.update { it.copy(isSendingInProgress = false) }
                    _uiEvent.tryEmit(ContactFormEvent.FailedToSend)
                },
            )
    }

    fun trackDismissDialog() {
        eventCollector.track(ObjectPageEventCollectorEvent("AD", "CONTACT_FORM_DISMISSED", args.adId.toLongOrNull() ?: 0L, "finnkode"))
    }

    private fun onSent(withPhoneNumber: Boolean) {
        pulseTrackerHelper.track(MessagingTrackingHelper.trackFirstContactSuccessEmail(args.adId, withPhoneNumber))
        // An ad id that is not numeric is tracked as 0.
        eventCollector.track(ObjectPageEventCollectorEvent("AD", "LOG_GENERAL_MAIL", args.adId.toLongOrNull() ?: 0L, "finnkode"))
        _uiState.update { it.copy(isSendingInProgress = false) }
        _uiEvent.tryEmit(ContactFormEvent.SentSuccessfully)
    }

    override fun onCleared() {
        sending?.dispose()
        super.onCleared()
    }

    private companion object {
        const val MIN_MESSAGE_LENGTH = 5
    }
}
