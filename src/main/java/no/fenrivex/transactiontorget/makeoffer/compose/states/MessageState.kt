/*
 * Keeps message text as field state and checks its character count against an inclusive
 * minValue..maxValue range.
 */
package no.fenrivex.transactiontorget.makeoffer.compose.states

import no.fenrivex.transactiontorget.common.TextFieldState

class MessageState(
    val initialValue: String = "",
    val minValue: Int = 0,
    val minValueErrorMessage: String = "",
    val maxValue: Int = Int.MAX_VALUE,
    val maxValueErrorMessage: String = ""
) : TextFieldState() {
    init {
        text = initialValue
    }

    val errorMessage: String
        get() = try {
            // A text at or below minValue characters picks the minimum message; any longer text
            // picks the maximum message.
            if(text.length <= minValue)
            {minValueErrorMessage} else {maxValueErrorMessage}
        } catch (e: Exception)
        {minValueErrorMessage}

    override fun isValid(): Boolean = try {
            // Length counts UTF-16 chars, so with the range 0..500 both empty text and exactly 500
            // chars pass.
            text.length in minValue..maxValue
        } catch (e: Exception) {
            false
        }

}
