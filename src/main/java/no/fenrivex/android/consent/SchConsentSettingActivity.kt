/*
 * Pairs a purpose with a data category for one setting's activity.
 */
package no.fenrivex.android.consent

import com.fasterxml.jackson.annotation.JsonProperty

data class SchConsentSettingActivity(
    @field:JsonProperty("purpose") val purpose: String,
    @field:JsonProperty("dataCategory") val dataCategory: String
)
