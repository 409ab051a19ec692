/*
 * Tracks the selected size id (null means none), whether sizes are shown, and validity flags.
 */
package no.fenrivex.adinput.ad.editor.shipping.data

data class SizesState(
    val selectedId: String? = null,
    val shouldShowSizes: Boolean = false,
    val isInitiallyValid: Boolean = true,
    val isValid: Boolean = true
)
