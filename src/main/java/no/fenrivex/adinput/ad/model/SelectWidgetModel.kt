/*
 * Select widget model. Each map in the "items" list becomes a SelectableItem through
 * SelectableItem.fromMap.
 */
package no.fenrivex.adinput.ad.model

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.adinput.ad.editor.widget.select.SelectableItem

class SelectWidgetModel(
    @JsonProperty("widgetType")
    type: WidgetType,
    @JsonProperty("modelMap")
    modelMap: Map<String, *>,
) : AdInputWidgetModel(type, modelMap) {

    @JsonProperty("items")
    var items = createWidgets(modelMap["items"] as List<Map<String, String>>)

    private fun createWidgets(itemMaps: List<Map<String, String>>?): List<SelectableItem> {
        val widgets = mutableListOf<SelectableItem>()
        // A null list leaves the result empty rather than failing.
        itemMaps?.forEach {
            widgets.add(SelectableItem.fromMap(it))
        }
        return widgets
    }
}
