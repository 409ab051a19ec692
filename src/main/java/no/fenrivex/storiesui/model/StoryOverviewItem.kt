package no.fenrivex.storiesui.model

/**
 * One story in the overview row: a round image with a title. An unread story gets a highlighted
 * ring.
 */
data class StoryOverviewItem(
    val id: String,
    val title: String,
    val imageUrl: String?,
    val isUnread: Boolean,
)
