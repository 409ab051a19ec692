/*
 * Jackson model of a short message, used as the onError text of a TjmApiRequestModel.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.model

import com.fasterxml.jackson.annotation.JsonProperty

data class TjmToast(
    @JsonProperty("message") val message: String,
)
