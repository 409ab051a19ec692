/*
 * Reads a postfix, the id of a multiplier field and a numeric quantity out of the widget map, and
 * exposes them as JSON properties.
 */
package com.oblera.nmp.foundation.adinput.admodel.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.admodel.WidgetType

class MultiplyingWidgetModel(
    @JsonProperty("widgetType")
    type: WidgetType,
    @JsonProperty("modelMap")
    modelMap: Map<String, Any?>
) : AdInputWidgetModel(
    widgetType = type,
    modelMap = modelMap
) {
    /**
     * These casts throw unless the map holds Strings and a number.
     */
    @JsonProperty
    val postfix: String = modelMap["postfix"] as String
    @JsonProperty
    val multiplierFieldId: String = modelMap["multiplier-field-id"] as String
    /**
     * Any number type is accepted and widened to Double, so 3 becomes 3.0.
     */
    @JsonProperty
    val quantity: Double = (modelMap["quantity"] as Number).toDouble()
}
