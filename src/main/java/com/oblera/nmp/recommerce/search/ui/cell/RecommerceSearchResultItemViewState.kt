package com.oblera.nmp.recommerce.search.ui.cell

import androidx.compose.runtime.Immutable
import com.oblera.nmp.foundation.search.ui.compose.Timestamp
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.status.Ribbon

/**
 * One recommerce result cell, from a regular or a semantic search. adId is the ad's id as text;
 * rank is the position in a semantic search result, used for tracking.
 */
@Immutable
data class RecommerceSearchResultItemViewState(
    val adId: String,
    val pulseVertical: PulseVertical,
    val priceInfo: String,
    val heading: String? = null,
    val location: String? = null,
    val mainImageViewState: ImageViewState? = null,
    val secondaryImageUrls: List<String>? = null,
    val timestamp: Timestamp? = null,
    val flags: List<String>? = null,
    val styling: List<String>? = null,
    val author: String? = null,
    val labels: List<LabelViewState>? = null,
    val ribbon: Ribbon? = null,
    val extras: List<ExtraViewState> = emptyList(),
    val isPromoted: Boolean = false,
    val rank: Int? = null,
) {
    /**
     * True only when flags holds "sold".
     */
    val isDisposed: Boolean
        get() = flags?.contains("sold") ?: false

    /**
     * True only when flags holds "private".
     */
    val isPrivate: Boolean get() = flags?.contains("private") ?: false

    /**
     * The ad id as a number, or null when it is not one.
     */
    fun adIdLong(): Long? = adId.toLongOrNull()
}

@Immutable
data class ImageViewState(
    val url: String?,
    val path: String? = null,
    val height: Int? = null,
    val width: Int? = null,
)

/**
 * A label on a result cell: primary labels are drawn over the image, secondary ones below it.
 */
sealed interface LabelViewState {
    val id: String
    val text: String
}

@Immutable
data class PrimaryLabelViewState(
    override val id: String,
    override val text: String
) : LabelViewState
