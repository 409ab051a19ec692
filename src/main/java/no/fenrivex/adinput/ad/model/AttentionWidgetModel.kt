/*
 * Adds the attention text and an optional link label and URL to the base widget fields.
 */
package no.fenrivex.adinput.ad.model

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.ad.editor.widget.WidgetType

class AttentionWidgetModel(
  @JsonProperty("widgetType") type: WidgetType,
  @JsonProperty("modelMap") modelMap: Map<String, Any>
) : AdInputWidgetModel(type, modelMap) {
  @JsonProperty
  val description: String = modelMap["value"] as String

  @JsonProperty
  val urlLabel: String? = modelMap["url-label"] as String?

  @JsonProperty
  val url: String? = modelMap["url"] as String?
}
