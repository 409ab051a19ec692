package no.fenrivex.transactiontorget.makeoffer.compose.states

/**
 * The bid page: the bid and the message to the seller.
 */
data class BidPageState(
    val bidState: BidState = BidState(),
    val messageState: MessageState = MessageState(),
    val isValid: Boolean = false,
)

/**
 * The buyer's details page: name, phone number and address (picked with the address helper, or
 * typed when autocomplete is off), with which fields show an error.
 */
data class BuyerDetailsPageState(
    val fullNameState: FullNameState = FullNameState(),
    val mobileNumberState: MobileNumberState = MobileNumberState(),
    val addressState: AddressState? = null,
    val postalCodeState: PostalCodeState? = null,
    val isAddressAutoComplete: Boolean = false,
    val isBuyerInfoAvailable: Boolean = false,
    val isBuyerAddressAvailable: Boolean = false,
    val isStreetNameValid: Boolean = false,
    val isStreetNumberValid: Boolean = false,
    val showHouseholds: Boolean = false,
    val rememberMe: Boolean = false,
    val showRememberMe: Boolean = false,
    val showStreetNameError: Boolean = false,
    val showStreetNumberError: Boolean = false,
    val showFloorError: Boolean = false,
    val showFlatNumberError: Boolean = false,
    val showDeliveryError: Boolean = false,
    val noShippingProvider: Boolean = false,
    val isValid: Boolean = false,
    val isFloorSet: Boolean = false,
    val hasFloors: Boolean = false,
) {
    val isStreetNameError: Boolean get() = showStreetNameError
    val isStreetNumberError: Boolean get() = showStreetNumberError
    val isFloorNumberError: Boolean get() = showFloorError
    val isApartmentNumberError: Boolean get() = showFlatNumberError

    /** Name and phone number as the summary shows them, the number with its country prefix. */
    fun getBuyerDetails(mobileNumberPrefix: String): String =
        "${fullNameState.text}\n$mobileNumberPrefix ${mobileNumberState.text}"
}

/**
 * The voucher page: the code typed, and whether its error shows.
 */
data class VoucherPageState(
    val voucherState: VoucherState = VoucherState(),
    val showVoucherError: Boolean = false,
    val isValid: Boolean = false,
) {
    fun isError(): Boolean = showVoucherError
}
