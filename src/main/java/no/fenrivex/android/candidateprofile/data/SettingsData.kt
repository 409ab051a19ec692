package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Maps the "settings" key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SettingsData(
    @JsonProperty("settings") val settings: List<Settings>? = null
)
