package no.fenrivex.storiesui.model

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Every text field here may be null.
 */
@StabilityInferred(parameters = 0)
public data class FeedbackItem(
    override val id: String,
    public val feedbackQuestion: String?,
    public val disclaimer: String?,
    public val feedbackDoneLabel: String?,
    public val feedbackDoneEmoji: String?,
    public val feedbackOptions: List<FeedbackOption>
) : Item(id)
