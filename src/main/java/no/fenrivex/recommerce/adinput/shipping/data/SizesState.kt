package no.fenrivex.recommerce.adinput.shipping.data

import androidx.compose.runtime.Immutable

/**
 * The selected package size. A size is required once sizes are shown, so the state is invalid
 * only when sizes are shown and none is selected.
 */
@Immutable
data class SizesState(
    val selectedId: String? = null,
    val shouldShowSizes: Boolean = false,
    /** Until the seller first tries to save, a missing size shows no error. */
    val isInitiallyValid: Boolean = true,
) {
    fun isValid(): Boolean = !shouldShowSizes || selectedId != null
}
