package no.fenrivex.bap.util

import no.fenrivex.android.Flavor

/**
 * Provides preview configuration for recommerce.
 */
object RecommercePreviewBrandConfig {
    /**
     * True only when the DBA flavor's value is "finn".
     */
    fun useRecommercePreview(): Boolean = "finn" == Flavor.DBA.value
}
