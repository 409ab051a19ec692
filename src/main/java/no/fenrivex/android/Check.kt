package no.fenrivex.android

/**
 * Checks of conditions the code relies on. A failed check throws.
 */
object Check {
    @JvmStatic
    fun isNonNull(value: Any?) {
        if (value == null) {
            throw IllegalStateException("Value must not be null")
        }
    }
}
