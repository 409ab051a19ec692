package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.recommendations.dtos.DiscoveryNativeItem
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannerInline
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey

class DiscoveryNativeItemConverter(
    private val buildUUID: () -> DisplayKey = ::DisplayKey,
    private val nmpLogWrapper: NmpLogWrapper,
) {

    /**
     * The item content is only written to a local debug log. The BannerInline carries only a new
     * display key.
     */
    fun toBannerInlineItem(item: DiscoveryNativeItem): BannerInline {
        nmpLogWrapper.dLocalOnly("DiscoveryNativeItemConverter", "toBannerInlineItem:: FOUND ONE! -> content = ${item.content}")
        return BannerInline(
            uniqueDisplayKey = buildUUID.invoke(),
        )
    }
}
