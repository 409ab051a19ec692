/*
 * Timeline layout variants; TimelineView treats NUMBERED and COMPACT specially when building
 * steps.
 */
package no.fenrivex.ui.components.timeline

enum class TimelineStyle {
    REGULAR,
    COMPACT,
    NUMBERED,
    TJT_COMPACT
}
