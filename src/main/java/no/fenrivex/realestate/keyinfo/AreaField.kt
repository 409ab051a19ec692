package no.fenrivex.realestate.keyinfo

/**
 * An area with its label; [size] is the number of square metres as text, and [suffix] an optional
 * note shown after the unit.
 */
data class AreaField(
    val label: String,
    val size: String,
    val suffix: String? = null,
)
