/*
 * Whole timeline: ordered steps plus a style, REGULAR unless given.
 */
package no.fenrivex.ui.components.timeline

data class TimelineContent(
    val steps: List<TimelineStep>,
    val style: TimelineStyle = TimelineStyle.REGULAR
)
