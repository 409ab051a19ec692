/*
 * Lists the children of one tree-select item as a dropdown. Call initialize before assignValues,
 * updateWithMetadata or any click, because those read lateinit fields. A selection, made either by
 * click or by assignValues, writes the label into the text and reports the bound item paired with
 * the chosen commit value. updateWithMetadata shows the first violation found under the item's id
 * as the error, but only while violations are enabled.
 */
package no.fenrivex.adinput.ad.editor.widget.select.tree

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.AdapterView
import android.widget.AutoCompleteTextView

import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputLayout

import no.fenrivex.adinput.ad.editor.widget.WidgetUtils
import no.fenrivex.dna.R
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Spinner for the children of a tree select item. Selection changes are reported
 * as a pair of the spinner item and the selected commit value.
 */
class TreeSelectSpinner(context: Context, attrs: AttributeSet) :
    TextInputLayout(context, attrs) {

    private lateinit var itemAdapter: TreeSelectItemAdapter
    private var selectedItem: TreeSelectItem? = null

    lateinit var spinnerItem: TreeSelectItem
    private lateinit var valueChange: (Pair<TreeSelectItem, String?>) -> Unit

    private var violationsEnabled = false

    fun initialize(
        item: TreeSelectItem,
        changeAction: (Pair<TreeSelectItem, String?>) -> Unit
    ) {

        // This drops any earlier choice without firing the callback, so re-initializing with
        // another item does not keep stale text.
        clearSelection()

        this.spinnerItem = item
        // An item with no children gets an empty adapter.
        itemAdapter = TreeSelectItemAdapter(context, item.childItems ?: emptyList(), item.required)

        hint = item.hint
        isHintAnimationEnabled = false

        setHintTextAppearance(R.style.TextInputHint)
        ContextCompat.getColorStateList(context, R.color.finn_text_input_layout_color_state)?.let {
            setBoxStrokeColorStateList(it)
        }

        (editText as AutoCompleteTextView).run {
            inputType = InputType.TYPE_NULL // Prevent editing of text
            setAdapter(itemAdapter)
            onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    isHintAnimationEnabled = true
                    val selectedItem = itemAdapter.findItemByPosition(position)
                    this@TreeSelectSpinner.selectedItem = selectedItem
                    // An entry without a value drops focus but is still reported, with a null
                    // commit value.
                    if (selectedItem?.commitValue == null) {
                        this.clearFocus()
                    }
                    onSelectionChanged(selectedItem)
                }
            WidgetUtils.showIndicatorOnFocus(this@TreeSelectSpinner, this)
            setSingleLine()
        }
        this.valueChange = changeAction

    }

    private fun clearSelection() {
        selectedItem = null
        editText?.setText(null)
    }

    fun assignValues(committedValues: MutableMap<String, Any>) {
        val committedValue = committedValues[spinnerItem.commitKey] as? String
        // Returns when the stored value and the selection agree: both are null, or both are "a". A
        // null stored value never clears an existing selection.
        if (committedValue == null && selectedItem?.commitValue == null || committedValue != null && committedValue == selectedItem?.commitValue) {
            return
        }
        // A stored value that no child carries leaves the selection unchanged.
        committedValue?.let { itemAdapter.findItemByValue(it) }?.let(::setSelectedItem)
    }

    fun updateWithMetadata(
        widgetMetadata: Map<String, Any?>?,
        enableViolations: Boolean
    ) {
        this.violationsEnabled = enableViolations
        val metadata = widgetMetadata?.get(spinnerItem.commitKey) as? Map<*, *>
        val violations = metadata?.get("violations")
        updateViolation(violations as? List<String>)
    }

    private fun updateViolation(violations: List<String>?) {
        val violation: String? = violations?.firstOrNull()
        // When the first violation equals the error already shown, nothing changes. The same
        // happens when both are null.
        if (violation == error) {
            return
        }
        // When this is false, the error display is turned off, but the old error text is not
        // cleared.
        val violationsEnabled = violationsEnabled && violation.isNotNullOrEmpty()
        if (violationsEnabled) {
            error = violation
        }
        isErrorEnabled = violationsEnabled
    }

    private fun setSelectedItem(item: TreeSelectItem) {
        // Data class equality compares the model maps, so an equal item does not fire the callback
        // again.
        val hasChanges = selectedItem != item
        selectedItem = item
        if (hasChanges) {
            onSelectionChanged(item)
        }
    }

    private fun onSelectionChanged(selectedItem: TreeSelectItem?) {
        editText?.setText(selectedItem?.label)
        // For example, choosing the child with value "b" reports the pair (spinnerItem, "b").
        valueChange.invoke(spinnerItem to selectedItem?.commitValue)
    }
}
