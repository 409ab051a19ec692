/*
 * Read helpers over an Experiments result that treat NoActiveExperiments as having no variants.
 * Also gives the JSON names that enum constants carry in their JsonProperty annotations.
 */
package com.oblera.nmp.foundation.amplitude

import com.fasterxml.jackson.annotation.JsonProperty

fun Experiments.hasExpectedVariantForExperiment(
    experiment: AmplitudeExperiment,
    expectedVariant: ExperimentVariant
): Boolean {
    val actualVariant = getVariantForExperiment(experiment)
    // An experiment absent from the map, or a result with no active experiments, counts as not
    // matching instead of failing.
    return actualVariant?.let { it == expectedVariant } ?: false
}

fun Experiments.getVariantForExperiment(experiment: AmplitudeExperiment): ExperimentVariant? {
    return (this as? Experiments.ActiveExperiments)?.experiments?.get(experiment)
}

fun Experiments.getActiveExperiments(): Map<AmplitudeExperiment, ExperimentVariant> {
    return (this as? Experiments.ActiveExperiments)?.experiments ?: emptyMap()
}

/**
 * The experiment's name in JSON, as sent to and read from the experiment service.
 */
val AmplitudeExperiment.jsonName: String
    get() = jsonNameOf(this)

/**
 * The variant's name in JSON.
 */
val ExperimentVariant.jsonName: String
    get() = jsonNameOf(this)

/**
 * Reads the annotation on the enum constant's field by reflection, falling back to the Kotlin
 * constant name when none is present.
 */
private fun jsonNameOf(constant: Enum<*>): String =
    constant.declaringJavaClass.getField(constant.name).getAnnotation(JsonProperty::class.java)?.value ?: constant.name
