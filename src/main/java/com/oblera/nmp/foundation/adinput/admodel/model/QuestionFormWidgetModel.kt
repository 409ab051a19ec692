/*
 * Reads an optional description and turns the raw questions list into widget models through
 * AdInputWidgetSection.createWidgets; a missing or non-list entry reaches it as null.
 */
package com.oblera.nmp.foundation.adinput.admodel.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.admodel.WidgetType

class QuestionFormWidgetModel(
    @JsonProperty("widgetType")
    type: WidgetType,
    @JsonProperty("modelMap")
    modelMap: Map<String, Any?>
) : AdInputWidgetModel(
    widgetType = type,
    modelMap = modelMap
) {
    /**
     * Description stays null when the key is absent.
     */
    @JsonProperty
    val description: String? = modelMap["description"] as String?

    @JsonProperty
    val questions: List<AdInputWidgetModel> = AdInputWidgetSection.createWidgets(
        modelMap["questions"] as? List<Map<String, Any?>>
    )
}
