/*
 * The two steps in order: phone number entry, then code entry.
 */
package no.fenrivex.adinput.verify.sms

enum class SmsVerificationStep {
	INSERT_PHONE_NUMBER,
	INSERT_CODE
}
