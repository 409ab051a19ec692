/*
 * One cadastral entry identifying a property; business ads and home ads each carry a list of
 * these.
 */
package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The number fields are optional Ints, while apartmentNumber stays text; unknown JSON fields are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealestateCadastre(
    @JsonProperty("apartmentNumber") val apartmentNumber: String? = null,
    @JsonProperty("municipalityNumber") val municipalityNumber: Int? = null,
    @JsonProperty("landNumber") val landNumber: Int? = null,
    @JsonProperty("titleNumber") val titleNumber: Int? = null,
    @JsonProperty("sectionNumber") val sectionNumber: Int? = null,
    @JsonProperty("leaseholdNumber") val leaseholdNumber: Int? = null,
    @JsonProperty("partOwnershipNumber") val partOwnershipNumber: Int? = null,
) : Serializable
