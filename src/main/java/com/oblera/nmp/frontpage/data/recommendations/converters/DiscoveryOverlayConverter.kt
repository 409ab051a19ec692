package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.Overlay

class DiscoveryOverlayConverter {

    /**
     * A null overlay gives null. A present overlay always gives an Overlay, even when both labels
     * are null.
     */
    fun toFrontPageOverlay(overlay: com.oblera.nmp.frontpage.data.recommendations.dtos.Overlay?): Overlay? {
        return overlay?.let { discoveryOverlay ->
            Overlay(
                p4pLabel = discoveryOverlay.p4p?.label,
                cmsLabel = discoveryOverlay.cms?.label
            )
        }
    }
}
