/*
 * The states that the SMS verification view model emits. Error carries the failure, such as
 * IncorrectCodeException.
 */
package com.oblera.nmp.foundation.adinput.verify.sms

sealed class SmsVerificationViewState {

    data object Progress : SmsVerificationViewState()

    data object CodeInputRequired : SmsVerificationViewState()

    data class Error(val throwable: Throwable) : SmsVerificationViewState()

    data object VerificationComplete : SmsVerificationViewState()
}
