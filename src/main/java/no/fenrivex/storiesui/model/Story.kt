package no.fenrivex.storiesui.model

/**
 * A story: one saved search with its items, and the neighbouring stories that peek in at the sides.
 */
data class Story(
    val id: String,
    val title: String?,
    val imageUrl: String?,
    val items: List<Item>,
    val contentDescriptions: ContentDescriptions,
    val previousStory: PeekingStory?,
    val nextStory: PeekingStory?,
)
