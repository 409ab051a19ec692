/*
 * Turns the raw model map of a select widget into typed options: the superclass gets the widget
 * type and map, and init converts each map under "items" into a SelectableItem.
 */
package com.oblera.nmp.foundation.adinput.ad.model.select

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetType
import com.oblera.nmp.foundation.adinput.ad.model.AdInputWidgetModel

internal class SelectWidgetModel(
    @JsonProperty("widgetType") type: WidgetType,
    @JsonProperty("modelMap") modelMap: Map<String, Any?>,
) : AdInputWidgetModel(type, modelMap) {
    @field:JsonProperty
    var items: List<SelectableItem>

    init {
        items = createWidgets(modelMap["items"] as List<Map<String, String>>)
    }

    private fun createWidgets(itemMaps: List<Map<String, String>>?): List<SelectableItem> {
        val itemList = mutableListOf<SelectableItem>()

        // Source order is kept, and a null list gives an empty result.
        itemMaps?.forEach { map ->
            itemList.add(SelectableItem.fromMap(map))
        }
        return itemList
    }
}
