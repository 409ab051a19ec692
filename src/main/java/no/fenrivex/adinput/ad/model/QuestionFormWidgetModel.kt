/*
 * Widget model with an optional description. AdInputWidgetSection.createWidgets builds its
 * question widgets from the map's "questions" entry, and a missing or non-list entry is passed on
 * as null.
 */
package no.fenrivex.adinput.ad.model

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.ad.editor.widget.WidgetType

class QuestionFormWidgetModel(
    @JsonProperty("widgetType")
    type: WidgetType,
    @JsonProperty("modelMap")
    modelMap: Map<String, *>,
) : AdInputWidgetModel(type, modelMap) {

    @JsonProperty("description")
    val description = modelMap["description"] as String?

    @JsonProperty("questions")
    val questions = AdInputWidgetSection.createWidgets(modelMap["questions"] as? List<Map<String, Any>>)
}
