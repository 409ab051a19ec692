/*
 * Turns a list of raw widget maps into typed widget models, choosing the subclass by widget type.
 * Each widget constructor calls createWidgets again for its children, so one call builds the whole
 * tree.
 */
package com.oblera.nmp.foundation.adinput.admodel.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.feedback.FeedbackWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectWidgetModel

class AdInputWidgetSection @JsonCreator constructor(@JsonProperty section: Map<String, Any>) {
    /**
     * The section map must contain a "content" list; without it the cast throws.
     */
    @JsonProperty
    var widgets = createWidgets(section["content"] as List<Map<String, Any?>>)

    companion object {
        fun createWidgets(widgetModels: List<Map<String, Any?>>?): List<AdInputWidgetModel> {
            val widgets = mutableListOf<AdInputWidgetModel>()

            // A null list, as from a widget with no children, gives an empty list.
            widgetModels ?: return widgets

            for (widget in widgetModels) {
                // Every map needs a string "type"; "sub-type" is optional and, together with type,
                // picks the WidgetType.
                val widgetType = WidgetType.from(widget["type"] as String, widget["sub-type"] as String?)

                // Types failing isSupported() are skipped without error, and their children are
                // never built.
                if (widgetType.isSupported()) {
                    val createdAsset = when (widgetType) {
                        WidgetType.TREESELECT -> TreeSelectWidgetModel(widgetType, widget)
                        WidgetType.CHECKBOX -> SwitchWidgetModel(widgetType, widget)
                        WidgetType.SELECT_DROPDOWN, WidgetType.SELECT_RADIO_GROUP, WidgetType.MULTISELECT -> SelectWidgetModel(widgetType, widget)
                        WidgetType.ATTENTION, WidgetType.CONTEXT_ATTENTION -> AttentionWidgetModel(widgetType, widget)
                        WidgetType.SUMMING -> SummingWidgetModel(widgetType, widget)
                        WidgetType.MULTIPLYING -> MultiplyingWidgetModel(widgetType, widget)
                        WidgetType.REFERENCE_REQUEST -> ReferenceRequestWidgetModel(widgetType, widget)
                        WidgetType.QUESTION_FORM -> QuestionFormWidgetModel(widgetType, widget)
                        WidgetType.FEEDBACK -> FeedbackWidgetModel(widgetType, widget)
                        // Only this case passes the map alone, without the widget type.
                        WidgetType.MANAGED_SELECT -> ManagedSelectWidgetModel(widget)
                        else -> AdInputWidgetModel(widgetType, widget)
                    }

                    widgets.add(createdAsset)
                }
            }

            return widgets
        }
    }
}
