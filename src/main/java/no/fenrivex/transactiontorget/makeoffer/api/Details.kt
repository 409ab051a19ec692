/*
 * Jackson-mapped contact and address details, all nullable; exportToMap flattens the address parts
 * into a string-to-string map.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonProperty

data class Details(
    @JsonProperty("name") val name: String?,
    @JsonProperty("phoneNumber") val phoneNumber: String?,
    @JsonProperty("address") val address: String?,
    @JsonProperty("addressDetailString") val addressDetailString: String?,
    @JsonProperty("streetName") val streetName: String?,
    @JsonProperty("streetNo") val streetNo: String?,
    @JsonProperty("houseType") val houseType: String?,
    @JsonProperty("floorNo") val floorNo: Long?,
    @JsonProperty("floorType") val floorType: String?,
    @JsonProperty("flatNo") val flatNo: Long?,
    @JsonProperty("deliveryPointId") val deliveryPointId: Long?,
    @JsonProperty("postalCode") val postalCode: String?,
    @JsonProperty("city") val city: String?
) {

    /**
     * Returns a new mutable map with only the non-null address fields, keyed by their JSON names
     * and kept in this insertion order; name, phoneNumber, address and addressDetailString are
     * never exported.
     */
    fun exportToMap() = mutableMapOf<String, String>().apply {
        streetName?.let { set("streetName", it) }
        streetNo?.let { set("streetNo", it) }
        houseType?.let { set("houseType", it) }
        // Long fields go through toString, so floorNo 3 with streetNo "12A" yields {streetNo=12A,
        // floorNo=3}.
        floorNo?.let { set("floorNo", it.toString()) }
        floorType?.let { set("floorType", it) }
        flatNo?.let { set("flatNo", it.toString()) }
        deliveryPointId?.let { set("deliveryPointId", it.toString()) }
        postalCode?.let { set("postalCode", it) }
        city?.let { set("city", it) }
    }
}
