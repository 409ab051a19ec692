/*
 * Pairs an ad's data with its input model from one JSON response.
 */
package com.oblera.nmp.foundation.adinput.admodel.model

import com.fasterxml.jackson.annotation.JsonProperty

data class AdInputModelAndData(
    @JsonProperty("ad")
    val adData: AdInputResult?,
    @JsonProperty("model")
    val adModel: AdInputModel?
)
