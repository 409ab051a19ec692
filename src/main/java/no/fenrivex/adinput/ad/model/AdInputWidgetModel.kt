/*
 * Parses one widget's raw JSON map into typed fields and builds nested children recursively
 * through AdInputWidgetSection.createWidgets. All fields are read from modelMap as properties
 * initialize. The init block then copies this widget's label onto its first tree-select child.
 * Callers register dependencies later through applyDependencies, and findChildById searches the
 * child tree depth first.
 */
package no.fenrivex.adinput.ad.model

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.ad.editor.widget.WidgetBridge
import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.adinput.ad.editor.widget.validation.ValidationRule
import no.fenrivex.adinput.ad.model.action.WidgetAction

/**
 * Base model for all widgets. Sub-classes will have additional logic specific to
 * those widget types
 */
open class AdInputWidgetModel(
  @JsonProperty("widgetType") val widgetType: WidgetType,
  @JsonProperty("modelMap") val modelMap: Map<String, *>,
) {
  /**
   * A missing or non-string id fails this cast, so every widget map needs one.
   */
  @JsonProperty("id")
  val id: String = modelMap["id"] as String

  @JsonProperty
  var label = modelMap["label"] as String?

  @JsonProperty
  val helpText: String? = modelMap["help-text"]?.toString()

  @JsonProperty
  val required: Boolean = modelMap["required"] as Boolean? ?: false

  @JsonProperty
  var hidden = modelMap["hidden"] as Boolean? ?: false

  @JsonProperty
  val subType: String? = modelMap["sub-type"]?.toString()

  /**
   * Children must exist before init runs, because the label copy reads them.
   */
  @JsonProperty
  val children: List<AdInputWidgetModel> =
    AdInputWidgetSection.createWidgets(modelMap["children"] as? List<Map<String, Any>>)

  @JsonProperty
  val exclDependencies = modelMap["exclusive-dependencies"] as? Map<String, List<String>>

  @JsonProperty
  var validationRules = createRules(modelMap["validation-rules"] as? List<Map<String, String>>)

  @JsonProperty
  val actions = (modelMap["actions"] as? List<Map<String, Any>>)?.mapNotNull {
    WidgetAction.fromMap(it)
  }

  init {
    maybeChangeTreeSelectLabel()
  }

  /**
   * Passes this widget's id with each key of exclusive-dependencies to the bridge; the listed
   * values are not used here.
   */
  fun applyDependencies(bridge: WidgetBridge) {
    exclDependencies?.entries?.forEach { (key, _) ->
      bridge.addDependency(id, key)
    }
  }

  /**
   * Pre-order search: each child is tested and then its subtree is searched before moving to the
   * next sibling; returns null if nothing matches.
   */
  open fun findChildById(widgetId: String): AdInputWidgetModel? {
    children.forEach {
      when {
        it.id == widgetId -> return it
        else -> it.findChildById(widgetId)?.let {
          return it
        }
      }
    }
    return null
  }

  private fun createRules(constraints: List<Map<String, String>>?): List<ValidationRule> {
    return constraints?.map {
      // A rule map without a type throws here.
      val type = it["type"]!!
      val value = it["value"]
      ValidationRule(type, value)
    } ?: listOf()
  }

  private fun maybeChangeTreeSelectLabel() {
    val treeSelectWidget: AdInputWidgetModel? =
      children.firstOrNull { child ->
        WidgetType.TREESELECT == child.widgetType
      }
    treeSelectWidget?.label = label
  }
}
