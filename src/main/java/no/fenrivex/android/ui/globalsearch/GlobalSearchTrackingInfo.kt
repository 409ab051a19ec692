package no.fenrivex.android.ui.globalsearch

/**
 * Where a suggestion stands in the list: its result type, its 1-based index in its group and the
 * group's 1-based index.
 */
data class GlobalSearchTrackingInfo(
    val resultType: String,
    val trackingIndex: Int,
    val groupIndex: Int,
)
