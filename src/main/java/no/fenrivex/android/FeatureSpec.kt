/*
 * Holds a toggle's server key, fallback value and debug-list group. It is open so the experiment
 * spec classes can extend it.
 */
package no.fenrivex.android

open class FeatureSpec(
    val key: String,
    val fallback: Boolean,
    val featureGroup: FeatureGroup
)
