/*
 * Checks a number with libphonenumber as a national number under the country code of region "NO".
 * It also requires the detected number type to be in the list that the implementer supplies.
 * Implementers only have to provide getValidNumberTypes.
 */
package com.oblera.nmp.inputvalidation

import arrow.core.Either
import arrow.core.getOrElse
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber

interface PhoneNumberValidator {

    fun getValidNumberTypes(): List<PhoneNumberType>

    /**
     * Text with a plus sign, spaces or other non-digits parses to null and fails.
     */
    fun isValidNumber(mobile: String): Boolean {
        return isValidNumber(mobile.toLongOrNull())
    }

    fun isValidNumber(number: Long?): Boolean {
        if (number == null) return false

        // Any exception from the library yields false instead of propagating.
        return Either.catch {
            val phoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()

            val phoneCountryCode = phoneUtil.getCountryCodeForRegion("NO")

            val phoneNumber = PhoneNumber()
            phoneNumber.setCountryCode(phoneCountryCode)
            phoneNumber.setNationalNumber(number)

            val isBasicValid: Boolean = phoneUtil.isValidNumber(phoneNumber)

            val phoneNumberType: PhoneNumberType = phoneUtil.getNumberType(phoneNumber)
            val isTypeValid: Boolean = getValidNumberTypes().contains(phoneNumberType)

            isBasicValid && isTypeValid
        }.getOrElse { false }
    }
}
