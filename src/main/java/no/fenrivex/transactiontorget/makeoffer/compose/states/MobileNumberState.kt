package no.fenrivex.transactiontorget.makeoffer.compose.states

import no.fenrivex.transactiontorget.common.TextFieldState
import no.fenrivex.transactiontorget.isValidNumber

/**
 * A mobile number, checked with the app's phone number validator.
 */
class MobileNumberState(
    text: String = "",
    val regexErrorMessage: String = "",
) : TextFieldState() {
    init {
        this.text = text
    }

    override fun isValid(): Boolean = isValidNumber(text.trim().toLongOrNull())

    val errorMessage: String
        get() = regexErrorMessage
}
