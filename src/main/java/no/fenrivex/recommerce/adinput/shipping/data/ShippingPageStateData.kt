/*
 * Seller info is valid only when the address, full name and mobile number all pass, and a missing
 * name or number state counts as invalid.
 */
package no.fenrivex.recommerce.adinput.shipping.data

fun SellerInfoState.isValid(): Boolean {
    return addressIsValid
        && fullNameState?.isValid() == true
        && mobileNumberState?.isValid() == true
}
