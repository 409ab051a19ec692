/*
 * Limits an Int to min..max, so 7.clamp(0, 5) returns 5 and -1 returns 0.
 */
package no.fenrivex.charcoal.ui.filter.rangefilter

fun Int.clamp(min: Int, max: Int): Int {
    return when {
        this < min -> min
        this >= max -> max
        else -> this
    }
}
