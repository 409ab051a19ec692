/*
 * Turns integers into range text, with each end formatted by transform; the second function
 * forwards to the first.
 */
package com.oblera.nmp.realestate.itempage.newconstruction

internal fun Iterable<Int>?.createFromToString(transform: (Int) -> String = { it.toString() }): String? {
    val minValue = this?.minOrNull()
    val maxValue = this?.maxOrNull()

    // For [3, 1, 5] this gives "1 - 5", for [2, 2] just "2", and a null or empty input gives null.
    val fromString: String? = if (minValue != null && maxValue != null && minValue != maxValue) {
        val minValueString = transform(minValue)
        val maxValueString = transform(maxValue)
        "$minValueString - $maxValueString"
    } else {
        minValue?.let { transform(it) }
    }
    return fromString
}

@JvmName("createFromToStringOf")
internal fun createFromToString(values: Iterable<Int>?, transform: (Int) -> String = { it.toString() }): String? =
    values.createFromToString(transform)
