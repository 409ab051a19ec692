/*
 * Supplies one fixed ContentDescriptions value with literal English texts, so previews of the
 * story composables can render without a real caller passing texts in.
 */
package no.fenrivex.storiesui.util

import no.fenrivex.storiesui.model.ContentDescriptions

/**
 * Texts for the previews of the story composables.
 */
object PreviewContentDescriptions {
    val contentDescriptions = ContentDescriptions(
        closeContentDescription = "Close",
        shareContentDescription = "Share",
        heartContentDescription = "Favourite",
        storyItemImageDescription = "Image of the ad",
        noImageText = "No image",
    )
}
