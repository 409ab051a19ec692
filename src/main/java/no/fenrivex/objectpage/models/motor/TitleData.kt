/*
 * A title block from JSON; name has no default, while title, subtitle and ribbon default to null.
 */
package no.fenrivex.objectpage.models.motor

import com.fasterxml.jackson.annotation.JsonProperty

data class TitleData(
    @JsonProperty("name") val name: String,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("subtitle") val subtitle: String? = null,
    @JsonProperty("ribbon") val ribbon: Ribbon? = null,
)
