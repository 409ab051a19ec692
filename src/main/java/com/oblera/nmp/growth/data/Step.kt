/*
 * Jackson-bound step with a title, text and StepState. All three are declared non-null.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class Step(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
    @JsonProperty("state") val state: StepState
)
