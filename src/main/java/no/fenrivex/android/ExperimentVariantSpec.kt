package no.fenrivex.android

/**
 * Variant making part of an experiment.
 * Its key is the parent spec key followed by the separator and the variant name.
 */
class ExperimentVariantSpec(val parent: Feature, val variantName: String) :
    FeatureSpec(createVariantKey(parent, variantName), false, FeatureGroup.VARIANT) {
    companion object {
        private fun createVariantKey(parent: Feature, variantShortName: String) = when {
            // The non-parent check only throws in debug builds; other builds still get a key. For
            // example, parent key "search" and variant "b" give "search_b".
            parent.spec !is ExperimentParentSpec && AppEnvironment.isDebug -> throw IllegalAccessException(
                "Creating variant for non-parent spec!"
            )
            else -> parent.spec.key + VARIANT_SEPARATOR + variantShortName
        }

    }
}
