package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * An action of the legacy action list, e.g. the upsale entry with its button label and description.
 */
data class AdAction(
    @JsonProperty("id") val actionId: AdActionId,
    @JsonProperty("label") val label: String,
    @JsonProperty("info") val info: String? = null,
)
