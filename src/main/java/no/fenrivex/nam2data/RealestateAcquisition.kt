/*
 * Note about acquiring a commercial property, read as optional free text.
 */
package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealestateAcquisition(
    @JsonProperty("note") val note: String? = null,
) : Serializable
