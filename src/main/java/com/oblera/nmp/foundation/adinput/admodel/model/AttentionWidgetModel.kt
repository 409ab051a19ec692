/*
 * Adds notice text, read from the required string "value", plus an optional link label and url, to
 * the base widget fields.
 */
package com.oblera.nmp.foundation.adinput.admodel.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.admodel.WidgetType

class AttentionWidgetModel(
    @JsonProperty("widgetType")
    type: WidgetType,

    @JsonProperty("modelMap")
    modelMap: Map<String, Any?>) :
    AdInputWidgetModel(type, modelMap) {

    @JsonProperty
    val description = modelMap["value"] as String

    @JsonProperty
    val urlLabel = modelMap["url-label"] as String?

    @JsonProperty
    val url = modelMap["url"] as String?
}
