/*
 * Maps channel strings to constants; fromString needs an exact, case-sensitive match and returns
 * null otherwise.
 */
package com.oblera.nmp.savedsearchdata.data.model

enum class Notification(val value: String) {

    EMAIL("email"),
    PUSH("push"),
    STREAM("stream"),
    SMS("sms"),
    WEB("web"),
    NC("nc");

    companion object {

        fun fromString(string: String) = values().firstOrNull { it.value == string }
    }
}
