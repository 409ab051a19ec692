/*
 * Parses the "entry" and "feedback" sub-maps into typed objects during construction, then hides
 * the widget when fewer than two supported options remain.
 */
package com.oblera.nmp.foundation.adinput.ad.model.feedback

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetType
import com.oblera.nmp.foundation.adinput.ad.model.AdInputWidgetModel

@Suppress("UNCHECKED_CAST")
class FeedbackWidgetModel(
    @JsonProperty("widgetType") type: WidgetType,
    @JsonProperty("modelMap") modelMap: Map<String, Any?>
) : AdInputWidgetModel(type, modelMap) {

    @JsonProperty
    val entry: FeedbackEntry = (modelMap["entry"] as Map<String, Any?>).let {
        FeedbackEntry(it)
    }

    @JsonProperty
    val feedback: FeedbackSpecification = (modelMap["feedback"] as Map<String, Any?>).let {
        FeedbackSpecification(it)
    }

    /**
     * Placed after both properties because initializers run in declaration order; a positive plus
     * an unsupported option leaves one, so the widget hides.
     */
    init {
        // Hide the widget when there aren't at least two options to choose between
        if (feedback.options.size < 2) {
            isHidden = true
        }
    }
}
