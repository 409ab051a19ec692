/*
 * Holds contact and address fields bound from JSON by Jackson, and flattens the structured address
 * parts into a string map. Every field is nullable, so any of them may be absent.
 */
package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonProperty

data class Details(@JsonProperty("name")
                   val name: String?,
                   @JsonProperty("phoneNumber")
                   val phoneNumber: String?,
                   @JsonProperty("address")
                   val address: String?,
                   @JsonProperty("addressDetailString")
                   val addressDetailString: String?,
                   @JsonProperty("streetName")
                   val streetName: String?,
                   @JsonProperty("streetNo")
                   val streetNo: String?,
                   @JsonProperty("houseType")
                   val houseType: String?,
                   @JsonProperty("floorNo")
                   val floorNo: Long?,
                   @JsonProperty("floorType")
                   val floorType: String?,
                   @JsonProperty("flatNo")
                   val flatNo: Long?,
                   @JsonProperty("deliveryPointId")
                   val deliveryPointId: Long?,
                   @JsonProperty("postalCode")
                   val postalCode: String?,
                   @JsonProperty("city")
                   val city: String?) {

    /**
     * Exports only the structured parts, from streetName to city; name, phoneNumber, address and
     * addressDetailString are never included. Null fields get no key, and numbers become decimal
     * strings in field order. For example, floorNo 3 with flatNo null gives "floorNo" to "3" and
     * no "flatNo" entry.
     */
    fun exportToMap(): Map<String, String> {
        return buildMap {
            streetName?.also { put("streetName", it) }
            streetNo?.also { put("streetNo", it) }
            houseType?.also { put("houseType", it) }
            floorNo?.also { put("floorNo", it.toString()) }
            floorType?.also { put("floorType", it) }
            flatNo?.also { put("flatNo", it.toString()) }
            deliveryPointId?.also { put("deliveryPointId", it.toString()) }
            postalCode?.also { put("postalCode", it) }
            city?.also { put("city", it) }
        }
    }
}
