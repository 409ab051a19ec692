/*
 * Gives the grid's three row kinds fixed int codes; fromInt maps a code back and throws
 * IllegalArgumentException for any other value.
 */
package no.fenrivex.ui.components.grid

internal enum class AttributeViewType(val value: Int) {
    WITH_ICON(0),
    WITHOUT_ICON(1),
    LINK(2);

    companion object {
        fun fromInt(value: Int) =
            when (value) {
                0 -> WITH_ICON
                1 -> WITHOUT_ICON
                2 -> LINK
                else -> throw IllegalArgumentException("Invalid value $value for AttributeViewType")
            }
    }
}
