/*
 * Jackson-mapped consent category holding a purpose, a title and its settings, read from
 * same-named JSON keys.
 */
package no.fenrivex.android.consent

import com.fasterxml.jackson.annotation.JsonProperty

data class SchConsent(
    @field:JsonProperty("purpose") val purpose: String,
    @field:JsonProperty("categoryTitle") val categoryTitle: String,
    @field:JsonProperty("settings") val settings: List<SchConsentSetting>
)
