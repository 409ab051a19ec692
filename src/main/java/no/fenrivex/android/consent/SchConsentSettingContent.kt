/*
 * Display strings for a setting (text, title and description), mapped from same-named JSON keys.
 */
package no.fenrivex.android.consent

import com.fasterxml.jackson.annotation.JsonProperty

data class SchConsentSettingContent(
    @field:JsonProperty("text") val text: String,
    @field:JsonProperty("title") val title: String,
    @field:JsonProperty("description") val description: String
)
