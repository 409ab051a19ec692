package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * What the user should do next in a challenge, with the buttons for it and the ads counted so far.
 * placeholderIcon names the icon shown for ads not created yet.
 */
data class NextStep(
    @JsonProperty("text") val text: String?,
    @JsonProperty("actions") val actions: List<Action>?,
    @JsonProperty("ads") val ads: List<Ad>?,
    @JsonProperty("placeholderIcon") val placeholderIcon: String?,
)
