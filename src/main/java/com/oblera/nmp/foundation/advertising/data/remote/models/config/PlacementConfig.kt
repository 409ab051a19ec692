/*
 * Holds one placement's configuration and works out its role from the placement id. Intermingled
 * placements, which have both an intermingle list and grid, are kept apart from fixed slots: the
 * content-marketing check requires intermingling, and every other id check requires its absence.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonProperty

data class PlacementConfig(
    @field:JsonProperty("adServer")
    val adServer: PlacementAdServerConfig?,
    @field:JsonProperty("intermingle")
    val intermingle: Intermingle?,
    @field:JsonProperty("placementId")
    val placementId: String?
) {
    /**
     * Both list and grid must be non-null, and a null intermingle gives false.
     */
    val isIntermingle: Boolean
        get() = intermingle?.list != null && intermingle.grid != null
    /**
     * On a null receiver this equals returns false, so a null placementId matches no flag.
     */
    val isFinancing1: Boolean
        get() = isIntermingle.not() && placementId.equals("advt_financing_1", ignoreCase = true)
    val isBottom1: Boolean
        get() = isIntermingle.not() && placementId.equals("advt_bottom_1", ignoreCase = true)
    val isMiddle1: Boolean
        get() = isIntermingle.not() && placementId.equals("advt_middle_1", ignoreCase = true)
    val isContentMarketingIntermingle: Boolean
        get() = isIntermingle && placementId.equals("advt_middle_2", ignoreCase = true)
    /**
     * This is a substring match, so "advt_top_2" counts, unlike the exact ids above.
     */
    val isTop: Boolean
        get() = isIntermingle.not() && placementId?.contains("_top_", ignoreCase = true) == true

    val isAudience: Boolean
        get() = isIntermingle.not() && placementId?.contains("advt_audience", ignoreCase = true) == true

    val isRecommendation: Boolean
        get() = isIntermingle.not() && placementId?.contains("_recirc_", ignoreCase = true) == true
}
