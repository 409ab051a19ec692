package no.fenrivex.transactiontorget.disputev3.compose.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * The description field of the dispute form: valid once it holds at least the minimum length.
 */
class DescriptionState(
    initialDescription: String = "",
    private val descriptionMinLength: Int = 0,
    private val descriptionMinLengthErrorMessage: String = "",
) {
    var text: String by mutableStateOf(initialDescription)

    var isTextFieldEverFocused: Boolean by mutableStateOf(false)
        private set

    val isValid: Boolean get() = text.trim().length >= descriptionMinLength

    val errorMessage: String get() = if (isValid) "" else descriptionMinLengthErrorMessage

    fun onFocusChange(focused: Boolean) {
        if (focused) isTextFieldEverFocused = true
    }
}
