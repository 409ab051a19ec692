package no.fenrivex.android.track.domain

import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * What an object page view event reports about the ad; ObjectPageTracking.trackViewObjectPage
 * builds the event from it.
 */
data class ObjectPageViewTracking(
    val adType: String,
    val adId: String,
    val vertical: PulseVertical,
    val adName: String,
    val hasExtendedProfile: Boolean,
    val hasInternalApplication: Boolean,
    val hasApplicationUrl: Boolean = false,
    val sourceName: String = "",
    val isDisposed: Boolean = false,
    val paidPromotionType: List<String>? = null,
    val categories: List<String> = emptyList(),
    val storeId: Long? = null,
    val isPreview: Boolean = false,
    val companyProfileModules: List<String>? = null,
)
