/*
 * Shows a text banner that counts the form's outstanding validation errors and, when any remain, a
 * clickable message naming the first invalid field. update counts errors across the adapter's
 * widget data. It looks one level into complex widgets' children, then builds the message, and a
 * click forwards the first violation's id to the presenter. The companion functions walk the
 * enabled widget models in list order, recursing into complex children and into the nested
 * id/children maps of tree select models. They are shared with the violation dialog, so both show
 * the same text.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.validation

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorAdapter
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.TreeSelectWidgetModel

import no.fenrivex.legacytext.text.TextViewFormatter

class ValidationView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    /**
     * With zero errors the current text is left untouched and the view is only hidden; otherwise
     * the message is rebuilt before the view is shown.
     */
    fun update(presenter: AdInputEditorPresenter, adapter: AdInputEditorAdapter) {
        val errorsLeft = findErrorCount(adapter)
        if (errorsLeft > 0) {
            setValidationMessage(presenter, adapter, errorsLeft)
        }
        isVisible = errorsLeft > 0
    }

    /**
     * Sums per-widget counts over the adapter's data map. A complex widget contributes only the
     * sum of its direct children, not its own violations. For example, a complex widget whose two
     * children have 1 and 2 violations adds 3.
     */
    fun findErrorCount(adapter: AdInputEditorAdapter): Int {
        var errors = 0
        for ((_, data) in adapter.widgetData) {
            if (data.widgetType == WidgetType.COMPLEX) {
                for ((_, childData) in data.childWidgetsData) {
                    errors += findErrorCount(adapter, childData)
                }
            } else {
                errors += findErrorCount(adapter, data)
            }
        }
        return errors
    }

    /**
     * Local violations take precedence, and API violations are counted only when a widget has
     * none. A widget with 2 local and 5 API violations counts 2, not 7.
     */
    fun findErrorCount(adapter: AdInputEditorAdapter, data: DynamicWidgetData): Int {
        val errorCount = findErrorCount(adapter, data, local = true)
        return if (errorCount > 0) errorCount else findErrorCount(adapter, data, local = false)
    }

    /**
     * Null data yields 0 through the safe calls and the elvis on the size.
     */
    fun findErrorCount(
        adapter: AdInputEditorAdapter,
        dynamicData: DynamicWidgetData?,
        local: Boolean
    ): Int {
        val violations = if (local) {
            dynamicData?.localViolations
        } else if (dynamicData?.widgetType == WidgetType.TREESELECT) {
            dynamicData.apiViolations
                .filter { violation ->
                    val model: AdInputWidgetModel? = adapter.findAdInputWidgetModelById(violation.id)
                    model == null || model.widgetType == WidgetType.TREESELECT
                }
        } else {
            dynamicData?.apiViolations
        }
        return violations?.size ?: 0
    }

    /**
     * The plain plural count is assigned first, then setClickableText is given the fuller sentence
     * from createViolationMessage.
     */
    fun setValidationMessage(
        presenter: AdInputEditorPresenter,
        adapter: AdInputEditorAdapter,
        errorsLeft: Int
    ) {
        text = resources.getQuantityString(
            R.plurals.ad_editor_validation_fields_left,
            errorsLeft,
            errorsLeft
        )
        // The first violation is searched only among enabled widget models, while the count above
        // uses every entry in widgetData.
        val firstViolation: Violation? = findFirstViolation(
            widgetModels = adapter.filterEnabledWidgets(),
            widgetData = adapter.widgetData
        )
        val string = createViolationMessage(context, errorsLeft, firstViolation)
        TextViewFormatter.setClickableText(this, string) {
            // Without a found violation the click does nothing.
            if (firstViolation != null) {
                presenter.onViolationClicked(firstViolation.id)
            }
        }
    }

    companion object {
        /**
         * Finds the first violation occurring in a list of widgets, following the order of the list and
         * recursing into the children of complex widgets and the model structure of tree select widgets.
         *
         * @param widgetModels List of widgets being filtered for first violation
         * @param widgetData mapping of widget model ids and their data model to check for violations.
         * @return The first violation found based on the widget list, null if no violations are found.
         */
        fun findFirstViolation(
            widgetModels: List<AdInputWidgetModel>?,
            widgetData: Map<String, DynamicWidgetData>
        ): Violation? {
            // A null list, such as a complex widget without children, returns null and ends that
            // branch of the recursion.
            if (widgetModels == null) return null
            for (adInputWidgetModel in widgetModels) {
                when (adInputWidgetModel.widgetType) {
                    WidgetType.COMPLEX -> {
                        // If a complex widget has no entry in the data map, its children are
                        // skipped entirely.
                        val complexData = widgetData[adInputWidgetModel.id]
                        if (complexData != null) {
                            val childViolation = findFirstViolation(adInputWidgetModel.children, complexData.childWidgetsData)
                            if (childViolation != null) return childViolation
                        }
                    }
                    WidgetType.TREESELECT -> {
                        // For treeSelect we need to check the data structure of the model instead of the normal one
                        val treeSelect = adInputWidgetModel as TreeSelectWidgetModel
                        val modelStructure = treeSelect.rootModel
                        // Tree select violations are matched by node id against this widget's
                        // data, following the model tree depth-first.
                        val firstTreeViolation = findFirstTreeSelectViolation(modelStructure, widgetData[adInputWidgetModel.id])
                        if (firstTreeViolation != null) return firstTreeViolation
                    }
                    else -> {
                        // For other widget types, the choice among several violations on one
                        // widget is left to getPrioritizedViolation.
                        val firstWidgetViolation = widgetData[adInputWidgetModel.id]?.getPrioritizedViolation()
                        if (firstWidgetViolation != null) return firstWidgetViolation
                    }
                }
            }
            return null
        }

        /**
         * Pre-order search in which a node's own id is checked before its children, and children
         * in list order. A map without an "id" key ends the search for that branch, children
         * included. For root {id:"a", children:[{id:"b"},{id:"c"}]} with violations on b and c,
         * b's is returned.
         */
        fun findFirstTreeSelectViolation(model: Map<String, Any>, dynamicData: DynamicWidgetData?): Violation? {
            if(model.containsKey("id")) {
                val id = model["id"] as String
                val violation = findViolationWithId(id, dynamicData)
                if(violation !== null) return violation

                // A missing or non-list "children" value makes the node a leaf.
                val children = model["children"] as? List<Map<String, Any>>
                if (children != null) {
                    for(child in children) {
                        val nestedViolation = findFirstTreeSelectViolation(child, dynamicData)
                        if(nestedViolation != null) return nestedViolation
                    }
                }
            }
            return null
        }

        /**
         * Local violations are searched before API ones, so a local match wins over an API
         * violation with the same id.
         */
        fun findViolationWithId(modelId: String, dynamicData: DynamicWidgetData?): Violation? {
            return findViolationWithId(modelId, dynamicData?.localViolations)
                ?: findViolationWithId(modelId, dynamicData?.apiViolations)
        }

        /**
         * Returns the first match in list order; a null list gives null.
         */
        fun findViolationWithId(modelId: String, violations: List<Violation>?): Violation? {
            return violations?.firstOrNull { violation ->
                violation.id == modelId
            }
        }

        @JvmStatic
        fun createViolationMessage(context: Context, errorsLeft: Int, violation: Violation?): String {
            var string: String
            if (violation != null && !violation.label.isNullOrEmpty()) {
                string = context.resources.getQuantityString(
                    R.plurals.ad_editor_validation_fields_invalid,
                    errorsLeft,
                    violation.label
                )
                if (errorsLeft > 1) {
                    string += " " + context.resources.getQuantityString(
                        R.plurals.ad_editor_validation_fields_need_to_fill_in_part_two,
                        errorsLeft - 1,
                        errorsLeft - 1
                    )
                }
            } else {
                val placeholder = context.resources.getString(R.string.ad_editor_input_required_fields)
                string = context.resources.getQuantityString(
                    R.plurals.ad_editor_validation_fields_invalid,
                    errorsLeft,
                    placeholder
                )
            }
            return string
        }
    }
}
