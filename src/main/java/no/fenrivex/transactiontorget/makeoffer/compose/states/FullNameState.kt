package no.fenrivex.transactiontorget.makeoffer.compose.states

import no.fenrivex.transactiontorget.common.TextFieldState
import no.fenrivex.transactiontorget.isValidString

/**
 * The buyer's or seller's full name: min..max characters (inclusive) and, when a pattern is given,
 * only the characters it allows. The error message names the first rule broken.
 */
class FullNameState(
    text: String = "",
    val min: Int = 0,
    val minErrorMessage: String = "",
    val max: Int = Int.MAX_VALUE,
    val maxErrorMessage: String = "",
    val regex: String = "",
    val regexErrorMessage: String = "",
) : TextFieldState() {
    init {
        this.text = text
    }

    override fun isValid(): Boolean = text.length in min..max && (regex.isEmpty() || text.isValidString(regex))

    val errorMessage: String
        get() = when {
            regex.isNotEmpty() && text.isNotEmpty() && !text.isValidString(regex) -> regexErrorMessage
            text.length > max -> maxErrorMessage
            else -> minErrorMessage
        }
}
