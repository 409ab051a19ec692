package com.oblera.nmp.inputvalidation

import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType

/**
 * Accepts the phone numbers a Norwegian user can be reached on by SMS: mobile numbers.
 */
class NorwegianPhoneNumberValidator : PhoneNumberValidator {
    override fun getValidNumberTypes(): List<PhoneNumberType> =
        listOf(PhoneNumberType.MOBILE, PhoneNumberType.FIXED_LINE_OR_MOBILE)
}

/**
 * Accepts the phone numbers a Finnish user can be reached on by SMS: mobile numbers.
 */
class FinishPhoneNumberValidator : PhoneNumberValidator {
    override fun getValidNumberTypes(): List<PhoneNumberType> =
        listOf(PhoneNumberType.MOBILE, PhoneNumberType.FIXED_LINE_OR_MOBILE)
}

/**
 * Accepts the phone numbers a Danish user can be reached on by SMS: mobile numbers.
 */
class DanishPhoneNumberValidator : PhoneNumberValidator {
    override fun getValidNumberTypes(): List<PhoneNumberType> =
        listOf(PhoneNumberType.MOBILE, PhoneNumberType.FIXED_LINE_OR_MOBILE)
}
