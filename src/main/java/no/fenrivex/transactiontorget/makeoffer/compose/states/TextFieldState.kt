package no.fenrivex.transactiontorget.makeoffer.compose.states

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

open class TextFieldState(
    private val validator: (String) -> Boolean = { true },
) {
    var text: String by mutableStateOf("")
    private var isFocused by mutableStateOf(false)
    private var isEverFocused by mutableStateOf(false)

    // Re-run on every read; the default validator accepts any text, empty included.
    open val isValid: Boolean
        get() = validator(text)


    fun onFocusChange(focused: Boolean) {
        isFocused = focused
        // Latches: losing focus never clears isEverFocused.
        if (focused) isEverFocused = true
    }
}
