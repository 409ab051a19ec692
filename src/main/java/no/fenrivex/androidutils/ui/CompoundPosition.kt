package no.fenrivex.androidutils.ui

/**
 * The sides of a TextView's compound drawables, in the order getCompoundDrawables returns them.
 */
enum class CompoundPosition {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
}
