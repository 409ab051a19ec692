/*
 * Timeline entry that pairs an image URL with a list of nested child components.
 */
package no.fenrivex.ui.components.timeline

data class ImageContainer(
    val imageUrl: String,
    val components: List<TimelineComponent>
) : TimelineComponent()
