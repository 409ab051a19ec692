/*
 * Holds one selectable feedback answer, whose label and emoji may be null.
 */
package no.fenrivex.storiesui.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
public data class FeedbackOption(public val id: String, public val label: String?, public val emoji: String?)
