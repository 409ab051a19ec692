package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One viewing: its date ("yyyy-MM-dd"), start and end time ("HH:mm") and a note.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Viewing(
    @JsonProperty("date") val date: String? = null,
    @JsonProperty("from") val fromTime: String? = null,
    @JsonProperty("to") val toTime: String? = null,
    @JsonProperty("note") val note: String? = null,
) : Serializable
