package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/*
 * Replies of the address helper: streets, street numbers, floors, households and the city of a
 * postal code.
 */

@JsonIgnoreProperties(ignoreUnknown = true)
data class StreetNamesResponse(
    @JsonProperty("streets") val streets: List<Street>? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class StreetNumbersResponse(
    @JsonProperty("streetNumbers") val streetNumbers: List<StreetNumber>? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class FloorsResponse(
    @JsonProperty("floors") val floors: List<Floor>? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class HouseholdsResponse(
    @JsonProperty("households") val households: List<Household>? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class CityResponse(
    @JsonProperty("city") val city: String? = null,
)

/**
 * A street name; one name can span several street ids (e.g. in several municipalities).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Street(
    @JsonProperty("streetName") val streetName: String = "",
    @JsonProperty("streetIds") val streetIds: List<Long> = emptyList(),
) {
    val displayValue: String get() = streetName

    override fun toString(): String = displayValue
}

/**
 * A street number with its delivery point. showHouseholds is set where the address has several
 * households, which the buyer then picks by floor and flat.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class StreetNumber(
    @JsonProperty("streetNo") val streetNumber: String = "",
    @JsonProperty("deliveryPointId") val deliveryPointId: Long = 0L,
    @JsonProperty("postalCode") val postalCode: String? = null,
    @JsonProperty("city") val city: String? = null,
    @JsonProperty("houseType") val houseType: String? = null,
    @JsonProperty("showHouseholds") val showHouseholds: Boolean = false,
) {
    val displayValue: String get() = streetNumber

    override fun toString(): String = displayValue
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class Floor(
    @JsonProperty("floorType") val floorType: String = "",
    @JsonProperty("floorNo") val floorNumber: String = "",
    @JsonProperty("households") val households: List<Household> = emptyList(),
) {
    val displayValue: String get() = "$floorType$floorNumber"

    override fun toString(): String = displayValue
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class Household(
    @JsonProperty("flatNo") val flatNo: String = "",
    @JsonProperty("houseType") val houseType: String? = null,
) {
    val displayValue: String get() = flatNo

    override fun toString(): String = displayValue
}

/**
 * The buyer's name, phone number and address as sent with the offer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AddressDetails(
    @JsonProperty("name") val fullName: String? = null,
    @JsonProperty("phoneNumber") val mobileNumber: String? = null,
    @JsonProperty("address") val street: String? = null,
    @JsonProperty("streetName") val streetName: String? = null,
    @JsonProperty("streetNo") val streetNo: String? = null,
    @JsonProperty("houseType") val houseType: String? = null,
    @JsonProperty("floorType") val floorType: String? = null,
    @JsonProperty("floorNo") val floorNo: String? = null,
    @JsonProperty("flatNo") val flatNo: String? = null,
    @JsonProperty("deliveryPointId") val deliveryPointId: String? = null,
    @JsonProperty("postalCode") val postalCode: String? = null,
    @JsonProperty("city") val city: String? = null,
)
