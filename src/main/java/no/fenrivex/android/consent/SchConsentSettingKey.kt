/*
 * Setting identifier of string id and integer ver, also used as objectionKey.
 */
package no.fenrivex.android.consent

import com.fasterxml.jackson.annotation.JsonProperty

data class SchConsentSettingKey(
    @field:JsonProperty("id") val id: String,
    @field:JsonProperty("ver") val ver: Int
)
