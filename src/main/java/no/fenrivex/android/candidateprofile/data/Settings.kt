package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One profile setting and whether it is on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Settings(
    @JsonProperty("isActive") val isActive: Boolean? = null,
    @JsonProperty("settingType") val settingType: SettingType? = null
)
