package no.fenrivex.bap.util

import no.fenrivex.android.Flavor

/**
 * Provides preview configuration for recommerce.
 */
object RecommercePreviewBrandConfig {
    /**
     * True only in the DBA flavor.
     */
    fun useRecommercePreview(): Boolean = Flavor.fromBuildConfig() == Flavor.DBA
}
