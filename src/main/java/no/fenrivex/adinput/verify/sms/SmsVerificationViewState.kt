/*
 * Lists the states the SMS verification screen is sent, with Error carrying the failure behind it.
 */
package no.fenrivex.adinput.verify.sms

sealed class SmsVerificationViewState {
    object Progress : SmsVerificationViewState()
    object CodeInputRequired : SmsVerificationViewState()
    object VerificationComplete : SmsVerificationViewState()
    data class Error(val throwable: Throwable) : SmsVerificationViewState()
}
