package no.fenrivex.android

/**
 * The bit flags combined into one value, as in with(FLAG_A, FLAG_B).
 */
fun with(vararg flags: Int): Int = flags.fold(0) { combined, flag -> combined or flag }
