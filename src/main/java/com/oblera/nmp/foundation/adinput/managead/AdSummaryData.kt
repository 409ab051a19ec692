/*
 * The display fields of an ad summary; any field the server omits is null.
 */
package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty

data class AdSummaryData(
    @JsonProperty("image") val image: String? = null,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("subtitle") val subtitle: String? = null,
)
