package com.oblera.nmp.foundation.amplitude

fun Experiments.hasExpectedVariantForExperiment(
    experiment: AmplitudeExperiment,
    expectedVariant: ExperimentVariant
): Boolean {
    val actualVariant = getVariantForExperiment(experiment)
    // False when there are no active experiments or this experiment has no assigned variant.
    return actualVariant?.let { it == expectedVariant } ?: false
}

fun Experiments.getVariantForExperiment(experiment: AmplitudeExperiment): ExperimentVariant? {
    // Null for NoActiveExperiments and for experiments missing from the map.
    return (this as? Experiments.ActiveExperiments)?.experiments?.get(experiment)
}

fun Experiments.getActiveExperiments(): Map<AmplitudeExperiment, ExperimentVariant> {
    return (this as? Experiments.ActiveExperiments)?.experiments ?: emptyMap()
}
