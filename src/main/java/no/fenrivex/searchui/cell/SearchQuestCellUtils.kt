/*
 * Helpers that turn zero or non-positive values into null.
 */
package no.fenrivex.searchui.cell

fun Int?.nullIfZero(): Int? = if (this == 0) null else this

/**
 * Negative values also become null.
 */
fun Float?.nullIfZeroOrSmaller(): Float? =
    if (this != null && this > 0) this else null
