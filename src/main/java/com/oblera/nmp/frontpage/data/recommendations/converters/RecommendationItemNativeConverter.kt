/*
 * Builds an inline banner placeholder that carries only a fresh DisplayKey; the DTO contributes no
 * data.
 */
package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannerInline
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey

class RecommendationItemNativeConverter(
    private val logger: NmpLogWrapper,
    private val buildUUID: () -> DisplayKey = { DisplayKey() },
) {
    fun toBannerInlineItem(): BannerInline {
        logger.dLocalOnly(TAG, "toBannerInlineItem:: FOUND ONE!")
        // Each call yields a new key, so two banners never share one.
        return BannerInline(uniqueDisplayKey = buildUUID())
    }

    private companion object {
        const val TAG = "RecommendationItemNativeConverter"
    }
}
