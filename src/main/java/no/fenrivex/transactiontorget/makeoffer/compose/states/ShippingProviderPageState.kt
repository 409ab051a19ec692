/*
 * Immutable snapshot of the shipping step: every choice defaults to null and isValid to false, and
 * isValid is stored as given, not derived from the choices.
 */
package no.fenrivex.transactiontorget.makeoffer.compose.states

import androidx.compose.runtime.Stable
import no.fenrivex.transactiontorget.makeoffer.api.Option
import no.fenrivex.transactiontorget.makeoffer.api.SelectedServicePoint

@Stable
data class ShippingProviderPageState(
    val shippingOption: Option? = null,
    val doorstepDelivery: Boolean? = null,
    val servicePoint: SelectedServicePoint? = null,
    val isValid: Boolean = false
)
