package no.fenrivex.bottomsheetfilter.filters

import androidx.annotation.StringRes

/**
 * Lays out a range filter on fixed slider values instead of the server's even steps. fromTitle
 * and toTitle label the lowest and highest value ("under", "over"); fromDivider and toDivider
 * lead the chip text of a one-sided range ("from", "up to"). isLargeFrom marks values large
 * enough to be typed in the text fields.
 */
data class RangeFilterDefinition(
    val values: List<Int>,
    val unit: String,
    val isLargeFrom: Boolean = false,
    @StringRes val fromTitle: Int,
    @StringRes val toTitle: Int,
    @StringRes val fromDivider: Int,
    @StringRes val toDivider: Int,
)
