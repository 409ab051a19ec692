/*
 * Holds a summing widget's model, adding the identifiers of the widgets it adds up, read from
 * modelMap.
 */
package no.fenrivex.adinput.ad.model

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.ad.editor.widget.WidgetType

class SummingWidgetModel(
    @JsonProperty("widgetType")
    type: WidgetType,
    @JsonProperty("modelMap")
    modelMap: Map<String, Any?>
) : AdInputWidgetModel(
    widgetType = type,
    modelMap = modelMap
) {
    /**
     * A missing or null "addendsIdentifiers" entry gives an empty list instead of failing.
     */
    @JsonProperty
    val addendsIdentifiers: List<String> = modelMap["addendsIdentifiers"] as List<String>? ?: emptyList()
}
