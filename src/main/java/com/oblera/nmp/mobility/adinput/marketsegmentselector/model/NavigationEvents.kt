/*
 * Navigation outcomes of picking a market item: an in-app ad-input flow or an external link.
 */
package com.oblera.nmp.mobility.adinput.marketsegmentselector.model

import android.net.Uri
import no.fenrivex.android.domain.AdInType

sealed interface NavigationEvents {
    data class SegmentSelected(
        val adType: AdInType,
        val initAdValues: Map<String, Any>,
        val informationTitle: String?,
        val selectedImages: List<Uri>
    ) : NavigationEvents

    /**
     * Used for any item marked as external, whatever its type.
     */
    data class ExternalSegmentSelected(val externalLink: String) : NavigationEvents
}
