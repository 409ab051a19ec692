/*
 * Holds what one content-marketing card shows and tracks. fromResponse builds it from a service
 * response and adds the layout and tracking context that the response lacks.
 */
package com.oblera.nmp.foundation.advertising.contentmarketing.models

import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * A creative as one card shows it; listIndex is its place when several are shown side by side.
 */
data class ContentMarketingComponentViewModel(
    val id: String,
    val variantName: String,
    val imageUrl: String?,
    val logoUrl: String?,
    val title: String?,
    val text: String?,
    val sponsoredBy: String?,
    val href: String,
    val isMultipleView: Boolean,
    val listIndex: Int,
    val vertical: PulseVertical,
) {
    companion object {
        /**
         * Copies the response fields as they are, except variantName and href, which become empty
         * strings when null; href is then parsed into the card's ACTION_VIEW intent on click.
         */
        fun fromResponse(
            response: ContentMarketingServiceResponse,
            isMultipleView: Boolean,
            listIndex: Int,
            vertical: PulseVertical,
        ) = ContentMarketingComponentViewModel(
            id = response.id,
            variantName = response.variantName.orEmpty(),
            imageUrl = response.imageUrl,
            logoUrl = response.logoUrl,
            title = response.title,
            text = response.text,
            sponsoredBy = response.sponsoredBy,
            href = response.href.orEmpty(),
            isMultipleView = isMultipleView,
            listIndex = listIndex,
            vertical = vertical,
        )
    }
}
