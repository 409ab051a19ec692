/*
 * Keeps a bid as text field state, starting from initialValue, and checks that it parses to an Int
 * within minValue..maxValue.
 */
package no.fenrivex.transactiontorget.makeoffer.compose.states

import no.fenrivex.transactiontorget.common.TextFieldState

class BidState(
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
            // Text at or below minValue, or text that is not a number, picks the minimum message;
            // any larger number picks the maximum message.
            if(text.toInt() <= minValue)
            {minValueErrorMessage} else {maxValueErrorMessage}
        } catch (e: Exception)
        {minValueErrorMessage}

    override fun isValid(): Boolean = try {
            // Both bounds count as valid; text like "12a" or text beyond the Int range fails.
            text.toInt() in minValue..maxValue
        } catch (e: NumberFormatException) {
            false
        }

}
