package no.fenrivex.recommerce.adinput.shipping.data

import androidx.compose.runtime.Immutable
import no.fenrivex.transactiontorget.makeoffer.compose.states.AddressState
import no.fenrivex.transactiontorget.makeoffer.compose.states.FullNameState
import no.fenrivex.transactiontorget.makeoffer.compose.states.MobileNumberState
import no.fenrivex.transactiontorget.makeoffer.compose.states.PostalCodeState

/**
 * The seller's contact details and pick-up address as entered on the shipping page.
 *
 * The address is entered either through the street look-up (street name, number, then floor and
 * apartment when the building has several households) or manually (manualAddressState and
 * postalCodeState). addressIsValid is true once either path has produced a complete address.
 */
@Immutable
data class SellerInfoState(
    val fullNameState: FullNameState? = null,
    val mobileNumberState: MobileNumberState? = null,
    val manualAddressState: AddressState? = null,
    val postalCodeState: PostalCodeState? = null,
    val shouldShowAddress: Boolean = false,
    val isAutoComplete: Boolean = false,
    val isStreetNameValid: Boolean = false,
    val isStreetNameError: Boolean = false,
    val showStreetNumber: Boolean = false,
    val isStreetNumberValid: Boolean = false,
    val isStreetNumberError: Boolean = false,
    val showHouseholds: Boolean = false,
    val showFloorNumber: Boolean = false,
    val isFloorNumberError: Boolean = false,
    val showApartmentNumber: Boolean = false,
    val isApartmentNumberError: Boolean = false,
    val rememberAddress: Boolean = false,
    val addressIsValid: Boolean = false,
)
