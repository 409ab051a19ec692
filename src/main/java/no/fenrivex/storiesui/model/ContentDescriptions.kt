/*
 * Bundles five nullable label strings into one immutable value with structural equality.
 */
package no.fenrivex.storiesui.model

data class ContentDescriptions(
    val closeContentDescription: String?,
    val shareContentDescription: String?,
    val heartContentDescription: String?,
    val storyItemImageDescription: String?,
    val noImageText: String?
)
