package no.fenrivex.charcoal.extensions

import java.text.NumberFormat

/**
 * The number with thousands grouping, e.g. 1500000 as "1 500 000" in Norwegian.
 */
fun Int.formatWithoutSuffix(): String = NumberFormat.getIntegerInstance().format(this)

/**
 * The grouped number followed by the suffix, e.g. "1 500 000 kr"; a null or empty suffix adds
 * nothing.
 */
fun Int.formatWithSuffix(suffix: String?): String =
    if (suffix.isNullOrEmpty()) formatWithoutSuffix() else "${formatWithoutSuffix()} $suffix"
