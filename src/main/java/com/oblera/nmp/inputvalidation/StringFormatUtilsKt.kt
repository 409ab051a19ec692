/*
 * Formats phone number strings for display and splits strings into IBAN-style groups; phone
 * formatting returns the input unchanged if the library throws.
 */
package com.oblera.nmp.inputvalidation

import com.google.i18n.phonenumbers.PhoneNumberUtil

fun String.formatPhoneNumberWithoutCountryCode(): String {
    val util = PhoneNumberUtil.getInstance()
    val number = try {
        // With a null region, parsing only succeeds for input that starts with a plus and a
        // country code; otherwise it throws and the input is returned as is.
        val phoneNumber = util.parse(this, null)
        val country = util.getRegionCodeForCountryCode(util.getCountryCodeForRegion("NO"))
        util.formatInOriginalFormat(phoneNumber, country)
    } catch (e: Exception) {
        this
    }

    return number
}

fun String.formatPhoneNumberWithCountryCode(): String {
    val util = PhoneNumberUtil.getInstance()
    val number = try {
        // Prefixes a plus and the code for region "NO" and drops whitespace, e.g. "123 45 678"
        // becomes "+4712345678".
        util.getCountryCodeForRegion("NO")
            .toString()
            .filterNot { it.isWhitespace() }
            .let { "+$it$this" }
            .filterNot { it.isWhitespace() }
    } catch (e: Exception) {
        this
    }
    return number
}

fun String.formatAsIban(): String {
    // Groups of four with a shorter last group, e.g. "ABCDEFGHIJ" becomes "ABCD EFGH IJ".
    return chunked(4).joinToString(separator = " ")
}
