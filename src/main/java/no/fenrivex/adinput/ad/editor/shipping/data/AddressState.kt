/*
 * Immutable shipping address form state: flags default to false, and the nested manual-address and
 * postal-code states stay null until set.
 */
package no.fenrivex.adinput.ad.editor.shipping.data

import no.fenrivex.transactiontorget.makeoffer.compose.states.PostalCodeState

/**
 * The manual address field names the other AddressState by its full path, because this class's own
 * name shadows it here.
 */
data class AddressState(
    val isValid: Boolean = false,
    val shouldShowAddress: Boolean = false,
    val isStreetNameValid: Boolean = false,
    val isStreetNumberValid: Boolean = false,
    val showHouseholds: Boolean = false,
    val rememberAddress: Boolean = false,
    val showStreetNumber: Boolean = false,
    val showFloorNumber: Boolean = false,
    val showApartmentNumber: Boolean = false,
    val manualAddressState: no.fenrivex.transactiontorget.makeoffer.compose.states.AddressState? = null,
    val postalCodeState: PostalCodeState? = null,
    val isAutoComplete: Boolean = false
)
