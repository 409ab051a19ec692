package no.fenrivex.storiesui

/**
 * Horizontal position of the story while it is dragged: following the finger, or sliding out to
 * the previous or next story.
 */
sealed class OffsetXState {
    data class InBetween(val offsetX: Float) : OffsetXState()

    data object PreviousStory : OffsetXState()

    data object NextStory : OffsetXState()
}
