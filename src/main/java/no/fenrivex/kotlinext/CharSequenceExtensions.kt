package no.fenrivex.kotlinext

/** Returns true if not null and not empty */
fun CharSequence?.isNotNullOrEmpty(): Boolean = isNullOrEmpty().not()

/**
 * Returns true if not null and it contains [other], using optional case-insensitive matching.
 */
fun CharSequence?.nullSafeContains(other: CharSequence, ignoreCase: Boolean = false): Boolean {
    // A null receiver gives false. An empty [other] matches any non-null receiver.
    return this?.contains(other, ignoreCase) ?: false
}
