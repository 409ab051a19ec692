package no.fenrivex.recommerce.adinput.shipping.data

import androidx.compose.runtime.Immutable
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

/**
 * One shipping provider (by its product key, e.g. "GLS_SHOP") and whether the seller offers it.
 */
@Immutable
data class ShippingProviderState(
    val product: String,
    val selected: Boolean,
)

/**
 * The seller's choice of shipping providers. At least one provider must be selected while any
 * are offered.
 */
@Immutable
data class ShippingProvidersState(
    val providers: PersistentList<ShippingProviderState> = persistentListOf(),
    val shouldShowMultipleProviderReadonlyView: Boolean = false,
    val shouldShowNoProviders: Boolean = false,
    /** Until the seller first tries to save, a missing provider shows no error. */
    val isInitiallyValid: Boolean = true,
) {
    /** Selection by product key; a product missing here counts as not selected. */
    val providersState: Map<String, Boolean>
        get() = providers.associate { it.product to it.selected }

    fun isValid(): Boolean = providers.isEmpty() || providers.any { it.selected }
}
