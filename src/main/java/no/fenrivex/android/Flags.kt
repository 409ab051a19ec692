package no.fenrivex.android

/**
 * Combines bit flags, as in FLAG_A with FLAG_B.
 */
infix fun Int.with(flag: Int): Int = this or flag

/**
 * The bit flags combined into one value, as in with(FLAG_A, FLAG_B).
 */
fun with(vararg flags: Int): Int = flags.fold(0) { combined, flag -> combined or flag }
