/*
 * One setting in a category, nesting its key, activities, display content and current objection
 * state, each filled by Jackson from the same-named JSON key.
 */
package no.fenrivex.android.consent

import com.fasterxml.jackson.annotation.JsonProperty

data class SchConsentSetting(
    @field:JsonProperty("key") val key: SchConsentSettingKey,
    @field:JsonProperty("activities") val activities: List<SchConsentSettingActivity>,
    @field:JsonProperty("content") val content: SchConsentSettingContent,
    @field:JsonProperty("currentState") val currentState: SchConsentSettingCurrentState
)
