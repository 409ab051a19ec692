/*
 * Result of an experiments fetch: either experiments mapped to assigned variants with optional
 * JSON payloads, or none active.
 */
package com.oblera.nmp.foundation.amplitude

import com.fasterxml.jackson.databind.JsonNode

sealed class Experiments {
    data class ActiveExperiments(
        val experiments: Map<AmplitudeExperiment, ExperimentVariant> = emptyMap(),
        val payloads: Map<AmplitudeExperiment, JsonNode>? = emptyMap()
    ) : Experiments()

    data object NoActiveExperiments : Experiments()
}
