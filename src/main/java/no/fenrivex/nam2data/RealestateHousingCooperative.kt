/*
 * Housing cooperative that a home belongs to, given by name and organisation number.
 */
package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * organisationNumber is kept as text, not a number, and either field may be absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealestateHousingCooperative(
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("organisationNumber") val organisationNumber: String? = null,
) : Serializable
