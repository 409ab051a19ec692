package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class AdLocation(
    @JsonProperty("streetAddress") val streetAddress: String? = null,
    @JsonProperty("postalCode") val postalCode: String? = null,
    @JsonProperty("postalName") val postalName: String? = null,
    @JsonProperty("countryName") val countryName: String? = null,
    @JsonProperty("position") val position: AdCoordinate? = null,
) : Serializable {

    /**
     * "0155 Oslo"; null when both parts are missing.
     */
    fun getPostalCodeAndArea(): String? =
        listOfNotNull(postalCode, postalName).joinToString(" ").takeIf { it.isNotBlank() }

    /**
     * "Storgata 1, 0155 Oslo", leaving out the parts that are missing; null when all are.
     */
    fun getAddress(): String? =
        listOfNotNull(streetAddress, getPostalCodeAndArea()).joinToString(", ").takeIf { it.isNotBlank() }
}
