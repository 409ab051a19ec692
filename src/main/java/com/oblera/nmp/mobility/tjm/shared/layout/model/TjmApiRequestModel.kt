package com.oblera.nmp.mobility.tjm.shared.layout.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A request a button sends before its flow goes on: method is "GET", "PUT", "POST" or "DELETE";
 * onError is shown when it fails.
 */
data class TjmApiRequestModel(
    @JsonProperty("method") val method: String,
    @JsonProperty("serviceName") val serviceName: String,
    @JsonProperty("pathWithParams") val pathWithParams: String,
    @JsonProperty("body") val body: Map<String, Any>? = null,
    @JsonProperty("onError") val onError: TjmToast? = null,
)
