/*
 * Widget model for a lookup request: which widgets supply its parameters and which widget receives
 * the result.
 */
package no.fenrivex.adinput.ad.model

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.android.AppEnvironment

class ReferenceRequestWidgetModel(
    @JsonProperty("widgetType")
    type: WidgetType,
    @JsonProperty("modelMap")
    modelMap: Map<String, *>,
) : AdInputWidgetModel(type, modelMap) {

    /**
     * The endpoint is joined directly to the server base, with no separator added.
     */
    val serviceUrl = AppEnvironment.adinputApiServer + (modelMap["query-endpoint"] as String)

    /**
     * A missing or non-list entry gives an empty list instead of failing.
     */
    val externalParamWidgetIds = modelMap["external-param-fields"] as? List<String> ?: emptyList()

    val internalParamWidgetIds = modelMap["param-fields"] as? List<String> ?: emptyList()

    val internalResultWidgetId = modelMap["result-field"] as String
}
