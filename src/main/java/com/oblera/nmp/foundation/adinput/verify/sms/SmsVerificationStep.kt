/*
 * The two steps of SMS verification; new state starts at INSERT_PHONE_NUMBER.
 */
package com.oblera.nmp.foundation.adinput.verify.sms

enum class SmsVerificationStep {
    INSERT_PHONE_NUMBER,
    INSERT_CODE
}
