/*
 * Reply of the experiment service; an empty experiments map is read by the use case as no active
 * experiments, whatever payloads hold.
 */
package com.oblera.nmp.foundation.amplitude

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode

data class ExperimentsResponse(
    @JsonProperty(value = "experiments") val experiments: Map<AmplitudeExperiment, ExperimentVariant> = emptyMap(),
    @JsonProperty(value = "payloads") val payloads: Map<AmplitudeExperiment, JsonNode>? = null
)
