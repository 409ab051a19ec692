/*
 * Checks voucher text length against an inclusive minValue to maxValue range and chooses between
 * two configured error messages.
 */
package no.fenrivex.transactiontorget.makeoffer.compose.states

import no.fenrivex.transactiontorget.common.TextFieldState

class VoucherState (
    val minValue: Int = 0,
    val minValueErrorMessage: String = "",
    val maxValue: Int = Int.MAX_VALUE,
    val maxValueErrorMessage: String = ""
) : TextFieldState() {
    val errorMessage: String
        get() {
            return try {
                // Only length is compared: with minValue 0, empty text gives minValueErrorMessage
                // and any other text gives maxValueErrorMessage.
                if (this.text.length <= minValue) {
                    minValueErrorMessage
                } else {
                    maxValueErrorMessage
                }
            } catch (e: Exception) {
                minValueErrorMessage
            }
        }

    override fun isValid(): Boolean {
        return try {
            val minLength = minValue
            val maxLength = maxValue
            val length = this.text.length
            // With minValue 2 and maxValue 5, length 3 passes and length 6 fails.
            minLength <= length && length <= maxLength
        } catch (e: Exception) {
            false
        }
    }
}
