/*
 * Request body for fetching experiments; the JsonProperty names pin the JSON keys, so renaming a
 * Kotlin property keeps the wire format.
 */
package com.oblera.nmp.foundation.amplitude

import com.fasterxml.jackson.annotation.JsonProperty

data class ExperimentsBody(
    @JsonProperty(value = "experiments") val experiments: List<AmplitudeExperiment>,
    @JsonProperty(value = "appName") val appName: String,
    @JsonProperty(value = "deviceId") val deviceId: String,
    @JsonProperty(value = "userId") val userId: String,
)
