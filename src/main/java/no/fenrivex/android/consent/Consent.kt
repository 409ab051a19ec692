package no.fenrivex.android.consent

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One category of privacy settings, e.g. "Personalisation", with its settings.
 */
data class Consent(
    @JsonProperty("purpose")
    val purpose: String,
    @JsonProperty("categoryTitle")
    val categoryTitle: String,
    @JsonProperty("settings")
    val settings: List<ConsentSetting>
)
