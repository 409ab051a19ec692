/*
 * Possible step states; TimelineView checks CURRENT when laying out a single-step NUMBERED
 * timeline.
 */
package no.fenrivex.ui.components.timeline

enum class TimelineStepStatus {
    DONE,
    CURRENT,
    FUTURE,
    CANCELED,
    WITHDRAWN,
    STOPPED
}
