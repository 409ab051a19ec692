/*
 * Shows a summary of the ad's validation problems and lets the user jump to the first one. update
 * counts violations over the adapter's widget data and hides the view when that count is zero.
 * Otherwise it builds a message from the count and the first violation found. The two companion
 * functions, findFirstViolation and createViolationMessage, are shared with the violation dialog
 * so both show the same text. findFirstViolation walks the widget models in order, going down into
 * complex children and tree-select nodes, and the id of what it finds is passed to the presenter
 * on click.
 */
package no.fenrivex.adinput.ad.editor.widget.validation

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.AdInputEditorAdapter
import no.fenrivex.adinput.ad.editor.AdInputEditorPresenter
import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.adinput.ad.model.TreeSelectWidgetModel
import no.fenrivex.legacytext.text.TextViewFormatter

class ValidationView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {

    companion object {
        /**
         * Find the first of multiple violations associated with the ad
         */
        fun findFirstViolation(
            widgetModels: List<AdInputWidgetModel>?,
            widgetData: Map<String, DynamicWidgetData>
        ): Violation? {
            // Models are visited in list order and the first non-null result returns at once, so
            // the earliest widget in the list wins; a null list gives null.
            widgetModels?.forEach {
                when (it.widgetType) {
                    WidgetType.COMPLEX -> {
                        // A complex widget with no data entry is skipped; otherwise its children
                        // are searched against that entry's own childWidgetsData map, not the
                        // top-level map.
                        widgetData[it.id]?.let { complexData ->
                            val nestedViolation: Violation? = findFirstViolation(it.children, complexData.childWidgetsData)
                            if (nestedViolation != null) {
                                return nestedViolation
                            }
                        }
                    }
                    WidgetType.TREESELECT -> {
                        // Throws ClassCastException if a model typed TREESELECT is not a
                        // TreeSelectWidgetModel.
                        val treeWidgetModel: TreeSelectWidgetModel = (it as TreeSelectWidgetModel)
                        val rootModel: Map<String, Any> = treeWidgetModel.rootModel
                        val treeViolation: Violation? = findFirstTreeSelectViolation(rootModel, widgetData[it.id])
                        if (treeViolation != null) {
                            return treeViolation
                        }
                    }
                    else -> {
                        // For all other widget types only the data's prioritizedViolation is
                        // checked, not its full violation lists.
                        val prioritizedViolation: Violation? = widgetData[it.id]?.prioritizedViolation
                        if (prioritizedViolation != null) {
                            return prioritizedViolation
                        }
                    }
                }
            }
            return null
        }

        /**
         * For finding the first violation in a tree select model.
         * The function is dependant on there being an "id" field in the node.
         */
        private fun findFirstTreeSelectViolation(model: Map<String, Any?>, dynamicData: DynamicWidgetData?): Violation? {
            // Depth-first: a node is checked before its children, and the children are checked in
            // list order. A node without an "id" key ends the search for its whole subtree.
            if (model.containsKey("id")) {
                // Throws if the "id" value is null or not a String.
                val id: String = model["id"] as String
                val nodeViolation: Violation? = findViolationWithId(id, dynamicData)
                if (nodeViolation != null) {
                    return nodeViolation
                } else {
                    // The safe cast gives null when "children" is missing or not a List, and then
                    // no child is visited; element types are not checked.
                    val children: List<Map<String, Any?>>? = model["children"] as? List<Map<String, Any?>>
                    children?.forEach {
                        val childViolation: Violation? = findFirstTreeSelectViolation(it, dynamicData)
                        if (childViolation != null) {
                            return childViolation
                        }
                    }
                }
            }
            return null
        }

        /**
         * Tries to find a matchin violation inside the given dynamic data object
         */
        private fun findViolationWithId(modelId: String, dynamicData: DynamicWidgetData?): Violation? {
            // Local violations win over api violations that have the same id.
            return findViolationWithId(modelId, dynamicData?.localViolations) ?: findViolationWithId(modelId, dynamicData?.apiViolations)
        }

        /**
         * @return a matching Violation from the list - or null if no match found
         */
        private fun findViolationWithId(modelId: String, violations: List<Violation>?): Violation? {
            violations?.forEach {
                if (it.id == modelId) {
                    return it
                }
            }
            return null
        }

        /**
         * Creates a meaningful error message depending on how many widgets that have violations.
         */
        @JvmStatic
        fun createViolationMessage(
            context: Context,
            violationCount: Int,
            violation: Violation?
        ): String {
            val resources = context.resources
            // A null violation or an empty label falls through to the generic text below.
            val errorMessage = if (violation != null && !TextUtils.isEmpty(violation.label)) {
                var message =
                    resources.getQuantityString(
                        R.plurals.ad_editor_validation_fields_invalid,
                        violationCount,
                        violation?.label
                    )
                // The second part counts the remaining fields: with a count of 3 it appends the
                // plural text for quantity 2, with 2 as its argument.
                if (violationCount > 1) {
                    message += " " + resources.getQuantityString(
                        R.plurals.ad_editor_validation_fields_need_to_fill_in_part_two,
                        violationCount - 1,
                        violationCount - 1
                    )
                }
                message
            } else {
                // With no usable label, the generic required-fields text fills the label slot of
                // the same plural.
                val validationText: String =
                    resources.getString(R.string.ad_editor_input_required_fields)
                resources.getQuantityString(
                    R.plurals.ad_editor_validation_fields_invalid,
                    violationCount, validationText
                )
            }
            return errorMessage
        }
    }

    fun update(presenter: AdInputEditorPresenter, adapter: AdInputEditorAdapter) {
        val errorCount = findErrorCount(adapter)
        // With zero errors the old text is left in place but the view is gone.
        if (errorCount > 0) {
            setValidationMessage(presenter, adapter, errorCount)
        }
        visibility = if (errorCount > 0) VISIBLE else GONE
    }

    private fun findErrorCount(adapter: AdInputEditorAdapter): Int {
        // Only one level of nesting is counted: for a COMPLEX entry its children are summed and
        // the entry's own violations are ignored.
        return adapter.widgetData.entries.sumOf {
            if (it.value.widgetType == WidgetType.COMPLEX) {
                it.value.childWidgetsData.entries.sumOf { childEntry ->
                    findErrorCount(adapter, childEntry.value)
                }
            } else {
                findErrorCount(adapter, it.value)
            }
        }
    }

    /**
     * Checks both api- and local [Violation]
     *
     * @param adapter - the apapter associated with the view
     * @param data the dynamic data of the widget
     * @return the number of [Violation] detected in the widget
     */
    private fun findErrorCount(adapter: AdInputEditorAdapter, data: DynamicWidgetData): Int {
        // Api violations are counted only when there are no local ones: 2 local and 3 api give 2,
        // while 0 local and 3 api give 3.
        var errorCount = findErrorCount(adapter, data, true)

        if (errorCount <= 0) {
            errorCount = findErrorCount(adapter, data, false)
        }

        return errorCount
    }


    /**
     * Extracts violations from the widget
     *
     * @param adapter - the apapter associated with the view
     * @param data the dynamic data of the widget
     * @param local - if true - we only count local validation Violations
     * @return number of [Violation] detected in the widget
     */
    private fun findErrorCount(adapter: AdInputEditorAdapter, data: DynamicWidgetData?, local: Boolean): Int {
        val violations = if (local) {
            data?.localViolations
        } else {
            // For tree-select data, an api violation is kept when its id belongs to a TREESELECT
            // model or to no model at all. Violations whose ids point to other model types are
            // dropped.
            if (data?.widgetType == WidgetType.TREESELECT) {
                data.apiViolations.filter { violation ->
                    adapter.findAdInputWidgetModelById(violation.id)?.let { model -> model.widgetType == WidgetType.TREESELECT } ?: true
                }
            } else {
                data?.apiViolations
            }
        }
        // Null data or a null list counts as 0.
        return violations?.size ?: 0
    }

    private fun setValidationMessage(presenter: AdInputEditorPresenter, adapter: AdInputEditorAdapter, violationCount: Int) {
        // The count-based text is assigned first, then the clickable message is applied through
        // TextViewFormatter.
        text = resources.getQuantityString(R.plurals.ad_editor_validation_fields_left, violationCount, violationCount)
        // The search covers only enabled widgets, while the count covers every widgetData entry,
        // so the count can include widgets that the search skips.
        val violation: Violation? = findFirstViolation(adapter.filterEnabledWidgets(), adapter.widgetData)
        val errorMessage: String = createViolationMessage(context, violationCount, violation)
        // The click does nothing when no violation was found.
        TextViewFormatter.setClickableText(this, errorMessage) {
            if (violation != null) {
                presenter.onViolationClicked(violation.id)
            }
        }
    }
}
