/*
 * Shows or clears a FinnTextInputLayout's error text: handleError picks the message, while
 * setError and hideError switch isErrorEnabled along with the text.
 */
package no.fenrivex.android.candidateprofile.util

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.androidutils.ui.isValidEmail
import no.fenrivex.androidutils.ui.isValidPhoneNumber
import no.fenrivex.legacytext.text.FinnTextInputLayout

fun setError(input: FinnTextInputLayout, message: Int) {
    input.isErrorEnabled = true
    input.error = input.resources.getString(message)
}

fun hideError(input: FinnTextInputLayout) {
    input.isErrorEnabled = false
    input.error = null
}

fun handleError(text: String, input: FinnTextInputLayout, errorType: ErrorType) {
    when {
        // Blank input is checked before the type checks, so an empty email gets the generic
        // message, not the invalid-email one.
        text.isBlank() -> setError(input, R.string.contact_info_input_error_text)
        errorType == ErrorType.EMAIL && !text.isValidEmail() -> setError(input, R.string.contact_info_invalid_email_error_text)
        errorType == ErrorType.PHONE && !text.isValidPhoneNumber() -> setError(input, R.string.contact_info_invalid_phone_error_text)
        else -> hideError(input)
    }
}
