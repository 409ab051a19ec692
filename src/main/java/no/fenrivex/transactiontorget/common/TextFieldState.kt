/*
 * Keeps a text field's input, error flag and focus history as Compose state, so readers recompose
 * on change; validity is recomputed from the validator on each call.
 */
package no.fenrivex.transactiontorget.common

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

open class TextFieldState(
    private val validator: (String) -> Boolean = { true },
) {
    var text: String by mutableStateOf("")
    private var isFocused by mutableStateOf(false)
    private var isEverFocused by mutableStateOf(false)

    open fun isValid(): Boolean = validator(text)

    var isError: Boolean by mutableStateOf(false)

    // The JVM name avoids a signature clash with the setter generated for the isError property.
    @JvmName("updateError")
    fun setError(isError: Boolean) {
        this.isError = isError
    }

    fun isTextFieldEverFocused(): Boolean = isEverFocused


    fun onFocusChange(focused: Boolean) {
        isFocused = focused
        // Stays true once set; losing focus never clears it.
        if (focused) isEverFocused = true
    }
}
