package no.fenrivex.storiesui.model

/**
 * Preview of a neighbouring story, shown at the screen edge while swiping.
 */
data class PeekingStory(
    val title: String?,
    val subtitle: String?,
    val imageUrl: String?,
    val hasNewItems: Boolean,
)
