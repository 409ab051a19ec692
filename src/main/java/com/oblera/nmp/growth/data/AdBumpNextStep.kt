package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The next step of the ad bump challenge: its text, the create-listing action and the ads so far.
 */
data class AdBumpNextStep(
    @JsonProperty("text") val text: String?,
    @JsonProperty("actions") val actions: Actions?,
    @JsonProperty("ads") val ads: List<Ad>?,
)
