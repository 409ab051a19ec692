/*
 * Plain holders for the address helper's results, plus the two-line address the summary prints.
 */
package no.fenrivex.transactiontorget.makeoffer.data

import no.fenrivex.transactiontorget.makeoffer.api.Floor
import no.fenrivex.transactiontorget.makeoffer.api.Household
import no.fenrivex.transactiontorget.makeoffer.api.Street
import no.fenrivex.transactiontorget.makeoffer.api.StreetNumber

data class StreetNamesData(val streets: List<Street>?)

data class StreetNumberData(val streetNumber: List<StreetNumber>?)

/**
 * Unlike its neighbours, floors cannot be null.
 */
data class FloorData(val floors: List<Floor>)

data class HouseholdData(val households: List<Household>?)

data class CityData(val city: String?)

/**
 * The address as the summary shows it: "street number,\npostal code city".
 */
data class ShippingAddress(
    val streetName: String,
    val streetNo: String,
    val postalCode: String,
    val city: String,
) {
    /**
     * For example, "Main St", "5", "1234" and "Town" give "Main St 5,\n1234 Town".
     */
    override fun toString(): String = "$streetName $streetNo,\n$postalCode $city"
}
