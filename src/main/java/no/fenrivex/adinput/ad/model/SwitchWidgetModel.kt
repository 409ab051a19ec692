/*
 * Builds a switch widget's model from modelMap: the value it stands for when checked, the value
 * when unchecked, and whether it starts checked.
 */
package no.fenrivex.adinput.ad.model

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.android.networking.HashUtils

/**
 * Model for SwitchWidgets. Serializable/Deserializable with Jackson.
 *
 * @param type the widget's type.
 */
internal class SwitchWidgetModel(
    @JsonProperty("widgetType") type: WidgetType,
    @JsonProperty("modelMap") modelMap: Map<String, Any?>
) : AdInputWidgetModel(
    widgetType = type,
    modelMap = modelMap
) {

    /**
     * The non-null cast throws if "checkedValue" is missing or null, so the model cannot be built
     * without it; "uncheckedValue" below works the same way.
     */
    @JsonProperty
    val checkedValue: Any = modelMap["checkedValue"] as Any

    @JsonProperty
    val uncheckedValue: Any = modelMap["uncheckedValue"] as Any

    @JsonProperty
    val defaultChecked: Boolean = HashUtils.getBoolean(modelMap, "defaultChecked")
}
