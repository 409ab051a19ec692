package no.fenrivex.transactiontorget.disputev3.compose.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import no.fenrivex.transactiontorget.ActionData

/**
 * The new price the parties agreed upon. It must lie between the minimum and maximum; the
 * discount is what the buyer gets back from the original price.
 */
class NewPriceState(
    private val initialPriceAmount: String = "",
    private val minPriceAmount: Int = 0,
    private val minPriceErrorMessage: String = "",
    private val maxPriceAmount: Int = 0,
    private val maxPriceErrorMessage: String = "",
) {
    var text: String by mutableStateOf("")

    var isError: Boolean by mutableStateOf(false)

    private var isFocused: Boolean by mutableStateOf(false)

    val newPrice: Int get() = text.toIntOrNull() ?: 0

    val discount: Int get() = (initialPriceAmount.toIntOrNull() ?: 0) - newPrice

    val errorMessage: String
        get() = when {
            newPrice < minPriceAmount -> minPriceErrorMessage
            newPrice > maxPriceAmount -> maxPriceErrorMessage
            else -> ""
        }

    fun isValid(): Boolean = text.toIntOrNull() != null && newPrice in minPriceAmount..maxPriceAmount

    fun onFocusChange(focused: Boolean) {
        // Leaving the field shows whether the price is valid.
        if (isFocused && !focused) isError = !isValid()
        isFocused = focused
    }

    /**
     * The summary text with the discount put in where it has a placeholder.
     */
    fun getSummaryText(summaryText: String): String = summaryText.replace("%s", discount.toString())

    /**
     * The confirmation to ask before sending the new price, or null while the price is invalid.
     */
    fun getActionData(actionData: ActionData): ActionData? = actionData.takeIf { isValid() }
}
