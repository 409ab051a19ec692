/*
 * Sealed base type for timeline step entries, letting `when` over subclasses be exhaustive.
 */
package no.fenrivex.ui.components.timeline

sealed class TimelineComponent
