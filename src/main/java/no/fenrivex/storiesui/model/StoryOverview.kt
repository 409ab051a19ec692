package no.fenrivex.storiesui.model

/**
 * The stories shown in the overview row, in display order.
 */
data class StoryOverview(val items: List<StoryOverviewItem>)
