package no.fenrivex.transactiontorget.makeoffer.compose.states

import no.fenrivex.transactiontorget.common.TextFieldState

/**
 * A street address typed by hand (when the address helper is off): min..max characters,
 * inclusive.
 */
class AddressState(
    text: String = "",
    val min: Int = 0,
    val minErrorMessage: String = "",
    val max: Int = Int.MAX_VALUE,
    val maxErrorMessage: String = "",
) : TextFieldState() {
    init {
        this.text = text
    }

    override fun isValid(): Boolean = text.trim().length in min..max

    val errorMessage: String
        get() = if (text.trim().length > max) maxErrorMessage else minErrorMessage
}
