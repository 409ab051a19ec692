package no.fenrivex.favorites.data.extensions

/**
 * Which line of a favorite's description a text is for; each line has its own separator.
 */
enum class DescriptionKind {
    PRIMARY,
    SECONDARY,
}
