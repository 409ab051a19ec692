@file:JvmName("VerticalUtils")

package no.fenrivex.searchutils

import no.fenrivex.android.AppEnvironment
import no.ralrizo.search.Vertical

/**
 * The number of columns a vertical's results get in grid display: 0 where the vertical has only
 * a list, else 2 on a phone (real estate 1) and 3 on a tablet.
 */
fun Vertical.getColumns(): Int = when (this) {
    Vertical.JOB, Vertical.TRAVEL -> 0
    // a home's card on a phone is a full-width row: one column there
    Vertical.REALESTATE -> if (AppEnvironment.isTablet()) 3 else 1
    else -> if (AppEnvironment.isTablet()) 3 else 2
}

@JvmName("columnsOf")
fun getColumns(vertical: Vertical): Int = vertical.getColumns()

/**
 * True when the vertical's results can be shown as a grid.
 */
fun Vertical.hasGridMode(): Boolean = getColumns() > 0

@JvmName("gridModeOf")
fun hasGridMode(vertical: Vertical): Boolean = vertical.hasGridMode()
