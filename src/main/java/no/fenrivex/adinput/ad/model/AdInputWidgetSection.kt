/*
 * Turns a section's JSON map into widget models by mapping each content entry to a subclass chosen
 * from its type and sub-type. Unsupported types are dropped without notice. AdInputWidgetModel
 * reuses the same factory for nested children, so whole widget trees are built through it.
 */
package no.fenrivex.adinput.ad.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.adinput.ad.model.feedback.FeedbackWidgetModel

class AdInputWidgetSection @JsonCreator constructor(
  @JsonProperty section: Map<String, Any>,
) {
  /**
   * A missing content list fails this cast instead of giving an empty list.
   */
  @JsonProperty
  var widgets = createWidgets(section["content"] as List<Map<String, Any>>)

  companion object {
    // A null list gives an empty result, and the input order is kept. Each map must hold a string
    // type.
    fun createWidgets(widgetModels: List<Map<String, Any>>?): List<AdInputWidgetModel> {
      return mutableListOf<AdInputWidgetModel>().apply {
        widgetModels?.forEach { map ->
          val widgetType = WidgetType.from(
            map["type"] as String,
            map["sub-type"] as String?
          )

          if (widgetType.isSupported()) {
            val widgetModel = when {
              widgetType == WidgetType.TREESELECT -> TreeSelectWidgetModel(widgetType, map)
              widgetType == WidgetType.CHECKBOX -> SwitchWidgetModel(widgetType, map)
              widgetType == WidgetType.SELECT_DROPDOWN
                || widgetType == WidgetType.SELECT_RADIO_GROUP
                || widgetType == WidgetType.MULTISELECT -> SelectWidgetModel(widgetType, map)
              widgetType == WidgetType.ATTENTION
                || widgetType == WidgetType.CONTEXT_ATTENTION -> AttentionWidgetModel(
                widgetType,
                map
              )
              widgetType == WidgetType.SUMMING -> SummingWidgetModel(widgetType, map)
              widgetType == WidgetType.MULTIPLYING -> MultiplyingWidgetModel(widgetType, map)
              widgetType == WidgetType.REFERENCE_REQUEST -> ReferenceRequestWidgetModel(
                widgetType,
                map
              )
              widgetType == WidgetType.QUESTION_FORM -> QuestionFormWidgetModel(widgetType, map)
              widgetType == WidgetType.FEEDBACK -> FeedbackWidgetModel(widgetType, map)
              // Unlike the other branches, this model receives only the map and not the resolved
              // type.
              widgetType == WidgetType.MANAGED_SELECT -> ManagedSelectWidgetModel(map)
              else -> AdInputWidgetModel(widgetType, map)
            }
            add(widgetModel)
          }
        }
      }
    }
  }
}
