/*
 * Builds a select widget's option list from the raw model map. The constructor passes type and map
 * to AdInputWidgetModel, then init reads the "items" entry and turns each map into a
 * SelectableItem through createWidgets.
 */
package com.oblera.nmp.foundation.adinput.admodel.model.select

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel

class SelectWidgetModel(
    @param:JsonProperty("widgetType") type: WidgetType,
    @param:JsonProperty("modelMap") modelMap: Map<String, Any?>
) : AdInputWidgetModel(
    type,
    modelMap
) {
    @JsonProperty
    var items: List<SelectableItem>

    init {
        val o = modelMap["items"] as List<Map<String, String>>?
        items = createWidgets(o)
    }

    fun createWidgets(itemMaps: List<Map<String, String>>?): List<SelectableItem> {
        val list = mutableListOf<SelectableItem>()
        // A missing "items" entry gives an empty list rather than null, so items always holds a
        // list.
        if (itemMaps == null) return list
        for (map in itemMaps) {
            list.add(SelectableItem.fromMap(map))
        }
        return list
    }
}
