package com.oblera.nmp.sharedobjectpage.contactdialog

/**
 * One-off results of sending the contact form.
 */
sealed interface ContactFormEvent {
    data object SentSuccessfully : ContactFormEvent

    data object FailedToSend : ContactFormEvent
}
