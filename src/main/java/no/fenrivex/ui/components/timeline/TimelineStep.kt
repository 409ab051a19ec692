/*
 * One timeline step: its status and the ordered entries shown inside.
 */
package no.fenrivex.ui.components.timeline

data class TimelineStep(
    val status: TimelineStepStatus,
    val components: List<TimelineComponent>
)
