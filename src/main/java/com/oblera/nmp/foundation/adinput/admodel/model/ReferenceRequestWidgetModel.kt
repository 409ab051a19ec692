/*
 * Reads from the widget map the query endpoint, the ids of the external and internal parameter
 * fields, and the id of the field that receives the result.
 */
package com.oblera.nmp.foundation.adinput.admodel.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.admodel.WidgetType

class ReferenceRequestWidgetModel(
    @JsonProperty("widgetType")
    type: WidgetType,
    @JsonProperty("modelMap")
    modelMap: Map<String, Any?>
) : AdInputWidgetModel(
    widgetType = type,
    modelMap = modelMap
) {
    val servicePath: String = modelMap["query-endpoint"] as String
    /**
     * A missing or non-list id entry becomes an empty list rather than failing.
     */
    val externalParamWidgetIds: List<String> = modelMap["external-param-fields"] as? List<String> ?: emptyList()
    val internalParamWidgetIds: List<String> = modelMap["param-fields"] as? List<String> ?: emptyList()
    val internalResultWidgetId: String = modelMap["result-field"] as String
}
