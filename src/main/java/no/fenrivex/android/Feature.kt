package no.fenrivex.android

private const val OFF = false
private const val ON = true

/**
 * Joins the parent key and the variant name, as in "search_b".
 */
const val VARIANT_SEPARATOR = "_"
