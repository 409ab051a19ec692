/*
 * Text field state that counts a postal code as valid when its trimmed length matches one fixed
 * length.
 */
package no.fenrivex.transactiontorget.makeoffer.compose.states

import androidx.compose.runtime.Stable
import no.fenrivex.transactiontorget.common.TextFieldState

@Stable
class PostalCodeState(
    val validPostalCodeLength: Int
) : TextFieldState() {

    var errorMessage: String = ""

    override fun isValid(): Boolean = try {
            // Whitespace at either end is ignored, so " 1234 " passes when validPostalCodeLength
            // is 4.
            this.text.trim().length == validPostalCodeLength
        } catch (e: Exception) {
            false
        }
}
