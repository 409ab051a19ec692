/*
 * Records whether a setting has an objection; objectionKey is nullable and may be null.
 */
package no.fenrivex.android.consent

import com.fasterxml.jackson.annotation.JsonProperty

data class SchConsentSettingCurrentState(
    @field:JsonProperty("hasObjection") val hasObjection: Boolean,
    @field:JsonProperty("objectionKey") val objectionKey: SchConsentSettingKey?
)
