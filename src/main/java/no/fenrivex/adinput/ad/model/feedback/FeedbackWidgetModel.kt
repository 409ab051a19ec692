package no.fenrivex.adinput.ad.model.feedback

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.adinput.ad.model.AdInputWidgetModel

/**
 * Model for Feedback Widgets. Serializable/Deserializable with Jackson.
 */
internal class FeedbackWidgetModel(
    @JsonProperty("widgetType") type: WidgetType,
    @JsonProperty("modelMap") modelMap: Map<String, Any?>
) : AdInputWidgetModel(
    widgetType = type,
    modelMap = modelMap
) {
    /**
     * Both the "entry" and "feedback" maps are required. If either is missing, construction fails.
     */
    @JsonProperty
    val entry: FeedbackEntry = FeedbackEntry(modelMap["entry"] as Map<String, Any?>)

    @JsonProperty
    val feedback: FeedbackSpecification = FeedbackSpecification(modelMap["feedback"] as Map<String, Any?>)

    /**
     * Only options that survived type filtering count, so one positive plus one unsupported option
     * gives size 1 and hides the widget.
     */
    init {
        // Hide the widget when there are too few options to vote on
        if (feedback.options.size < 2) {
            hidden = true
        }
    }
}
