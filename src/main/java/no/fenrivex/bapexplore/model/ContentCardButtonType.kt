package no.fenrivex.bapexplore.model

/**
 * Which part of a content card the user tapped: the card itself, its primary button, or its
 * borderless (link) button. Each opens its own link.
 */
enum class ContentCardButtonType {
    CARD,
    PRIMARY,
    BORDERLESS,
}
