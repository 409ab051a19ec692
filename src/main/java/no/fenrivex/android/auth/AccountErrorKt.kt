/*
 * Turns an error response into ProfessionalUser for one error code and into Other for the rest,
 * with a null title becoming empty.
 */
@file:JvmName("AccountErrorKt")

package no.fenrivex.android.auth

fun AccountErrorResponse.getAccountError(): AccountError =
    if (errorCode == "PRO_USER_NOT_ALLOWED") {
        AccountError.ProfessionalUser(title ?: "")
    } else {
        AccountError.Other(title ?: "")
    }
