package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * One selectable chip (skill, location, level). Locations have no id and use 0.
 */
data class ChipItem(
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("id") val id: Long = 0L
) : Serializable
