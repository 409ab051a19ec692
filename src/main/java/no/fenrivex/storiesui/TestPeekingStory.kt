package no.fenrivex.storiesui

import no.fenrivex.storiesui.model.PeekingStory

/**
 * Sample neighbouring story for previews.
 */
fun TestPeekingStory(): PeekingStory =
    PeekingStory(
        title = "Biler til salgs",
        subtitle = "2 timer siden",
        imageUrl = null,
        hasNewItems = true,
    )
