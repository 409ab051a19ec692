/*
 * Widget model that reads a postfix, a multiplier field id and a quantity from its model map; all
 * three are cast as non-null.
 */
package no.fenrivex.adinput.ad.model

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.ad.editor.widget.WidgetType

class MultiplyingWidgetModel(
    @JsonProperty("widgetType")
    type: WidgetType,
    @JsonProperty("modelMap")
    modelMap: Map<String, *>,
) : AdInputWidgetModel(type, modelMap) {

    @JsonProperty("postfix")
    val postfix = modelMap["postfix"] as String

    @JsonProperty
    val multiplierFieldId = modelMap["multiplier-field-id"] as String

    /**
     * The map value must already be a Double; an integer such as 3 fails this cast.
     */
    @JsonProperty("quantity")
    val quantity = modelMap["quantity"] as Double
}
