/*
 * Timeline entry whose only content is a list of nested child components.
 */
package no.fenrivex.ui.components.timeline

data class InfoBox(
    val components: List<TimelineComponent>
): TimelineComponent()
