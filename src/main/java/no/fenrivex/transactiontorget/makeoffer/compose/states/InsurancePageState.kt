/*
 * An immutable Compose snapshot of the insurance page holding the chosen products, whether the
 * terms were accepted, validity and an optional error.
 */
package no.fenrivex.transactiontorget.makeoffer.compose.states

import androidx.compose.runtime.Stable

@Stable
data class InsurancePageState(
    val selectedProducts: List<String> = emptyList(),
    val isValid: Boolean = false,
    val hasAcceptedTermsAndConditions: Boolean = false,
    val isError: Boolean = false,
    val errorMessage: String? = null
) {
    /**
     * This reads the same selectedProducts list.
     */
    val insuranceProducts: List<String>
        get() = this.selectedProducts
}
