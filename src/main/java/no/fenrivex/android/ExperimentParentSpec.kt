package no.fenrivex.android

/**
 * A feature spec that has multiple variants which all need to be tracked.
 */
class ExperimentParentSpec(key: String, val controlVariantKey: String? = null) :
    FeatureSpec(key, false, FeatureGroup.EXPERIMENT_WITH_VARIANTS) {

    /**
     * With a null controlVariantKey this is never true, because variantKey cannot be null.
     */
    fun isControlVariant(variantKey: String) = variantKey == controlVariantKey
}
