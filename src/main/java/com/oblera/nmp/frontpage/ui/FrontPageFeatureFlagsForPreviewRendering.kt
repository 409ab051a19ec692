package com.oblera.nmp.frontpage.ui

object FrontPageFeatureFlagsForPreviewRendering {
    /** Whether the recommendation banner is shown; previews can switch it off. */
    var showRecommendationBanner = true

    /**
     * This flag is process-wide, so every later reader sees false.
     */
    fun setFalseForPreview() {
        showRecommendationBanner = false
    }
}
