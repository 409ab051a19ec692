/*
 * Builds a form widget from a raw key-value map, reading each attribute under a fixed key during
 * construction. Children are built through AdInputWidgetSection.createWidgets, so the whole
 * subtree exists once the constructor returns. The init block runs after every property
 * initializer, so children and label are already set when it runs.
 */
package com.oblera.nmp.foundation.adinput.admodel.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.action.WidgetAction
import com.oblera.nmp.foundation.adinput.admodel.model.validation.ValidationRule

open class AdInputWidgetModel(
    @field:JsonProperty("widgetType")
    val widgetType: WidgetType,

    @field:JsonProperty("modelMap")
    val modelMap: Map<String, Any?>) {

    /**
     * The map must hold a string under "id"; a missing or non-string value makes construction
     * throw.
     */
    @JsonProperty("id")
    val id = modelMap["id"] as String

    @JsonProperty
    var label = modelMap["label"] as String?

    @JsonProperty
    val helpText = modelMap["help-text"]?.toString()

    /**
     * A missing flag becomes false, but a value that is present and not a boolean throws.
     */
    @JsonProperty
    val required = modelMap["required"] as Boolean? ?: false

    @JsonProperty
    var hidden = modelMap["hidden"] as Boolean? ?: false

    @JsonProperty
    val subType = modelMap["sub-type"]?.toString()

    /**
     * A missing or non-list "children" entry yields an empty list.
     */
    @JsonProperty
    val children: List<AdInputWidgetModel> = AdInputWidgetSection.createWidgets(modelMap["children"] as? List<Map<String, Any?>>)

    @JsonProperty
    val exclDependencies = modelMap["exclusive-dependencies"] as? Map<String, List<String>>

    @JsonProperty
    var validationRules: List<ValidationRule> = createRules(modelMap["validation-rules"] as? List<Map<String, String>>)

    @JsonProperty
    val actions = (modelMap["actions"] as? List<Map<String, String?>>)?.mapNotNull { WidgetAction.fromMap(it) }

    // For find widget recursively
    open fun findChildById(widgetId: String): AdInputWidgetModel? {
        // Searches depth-first, checking each child's id before its subtree, so the first match in
        // pre-order wins; this widget's own id is never compared.
        children.forEach { child ->
            if (child.id == widgetId) return child

            val result = child.findChildById(widgetId)
            if (result != null) return result
        }
        return null
    }

    fun createRules(constraints: List<Map<String, String>>?) =
        if (constraints != null)
            constraints.map {
                ValidationRule(it["type"] as String, it["value"])
            }
        else emptyList()

    // The first tree-select child takes over this widget's label
    fun maybeChangeTreeSelectLabel() {
        children.firstOrNull { it.widgetType == WidgetType.TREESELECT }
        ?.apply {
            label = this@AdInputWidgetModel.label
        }
    }

    init {
        maybeChangeTreeSelectLabel()
    }

}
