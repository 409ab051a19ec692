/*
 * Jackson-bound time frame. The text may be null, while the tooltip is declared non-null.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class TimeFrame(
    @JsonProperty("text") val text: String?,
    @JsonProperty("tooltip") val tooltip: String
)
