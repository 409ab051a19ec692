/*
 * Jackson maps the JSON "items" array into this list of chip items.
 */
package no.fenrivex.android.candidateprofile.data

import com.fasterxml.jackson.annotation.JsonProperty

data class PreferredSkillsAutocomplete(
        @field:JsonProperty("items")
        val items: List<ChipItem>
)
