/*
 * What remains of a leasing contract, the fee to change renter, the leasing company and the place
 * the vehicle is returned to.
 */
package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * All numbers are Doubles, so values such as the remaining months may arrive with decimals. Any
 * field may be absent and then stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LeasingDetails(
    @JsonProperty("mileage_remaining") val mileageRemaining: Double? = null,
    @JsonProperty("remaining_months") val remainingMonths: Double? = null,
    @JsonProperty("change_renter_fee") val changeRenterFee: Double? = null,
    @JsonProperty("company") val company: String? = null,
    @JsonProperty("return_location") val returnLocation: String? = null,
) : Serializable
