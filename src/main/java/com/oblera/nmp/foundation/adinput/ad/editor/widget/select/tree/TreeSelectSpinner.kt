/*
 * A TextInputLayout that offers a non-editable dropdown of a TreeSelectItem's child items and
 * reports the chosen child's commitValue, paired with that parent item, to a callback. initialize
 * must run first, because it sets the lateinit spinnerItem, adapter and callback that every other
 * public method reads. A selection comes either from a user click or from assignValues, which
 * syncs with a map of committed values. Both paths end in onSelectionChanged, which shows the
 * label and fires the callback. Violation text from metadata is shown as the layout error only
 * while violations are enabled.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.select.tree

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetUtils
import no.fenrivex.dna.R
import no.fenrivex.kotlinext.isNotNullOrEmpty

class TreeSelectSpinner(
    context: Context,
    attrs: AttributeSet
) : TextInputLayout(context, attrs) {

    private var selectedItem: TreeSelectItem? = null

    lateinit var spinnerItem: TreeSelectItem

    private lateinit var valueChange: ((Pair<TreeSelectItem, String?>) -> Unit)

    private lateinit var itemAdapter: TreeSelectItemAdapter

    private var violationsEnabled = false

    fun initialize(item: TreeSelectItem, changeAction: (Pair<TreeSelectItem, String?>) -> Unit) {
        // Reset before rebinding, so a reused view keeps no label or item from an earlier
        // TreeSelectItem.
        clearSelection()
        this.spinnerItem = item

        itemAdapter = TreeSelectItemAdapter(
            context,
            item.childItems ?: emptyList(),
            item.required
        )

        hint = item.hint
        isHintAnimationEnabled = false
        setHintTextAppearance(R.style.TextInputHint)

        ContextCompat.getColorStateList(context, R.color.finn_text_input_layout_color_state)?.let {
            setBoxStrokeColorStateList(it)
        }

        (editText as AutoCompleteTextView).apply {
            // With no input type the soft keyboard cannot type into the field, so it behaves as a
            // picker.
            inputType = InputType.TYPE_NULL
            setAdapter(itemAdapter)
            onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    isHintAnimationEnabled = true
                    // The lookup may yield null; that still reaches onSelectionChanged, which
                    // clears the text and sends a null value.
                    val clickedItem = itemAdapter.findItemByPosition(position)
                    this@TreeSelectSpinner.selectedItem = clickedItem
                    // Clear focus when the clicked item carries no value
                    if (clickedItem?.commitValue == null) this.clearFocus()
                    this@TreeSelectSpinner.onSelectionChanged(clickedItem)
                }
        }
        WidgetUtils.showIndicatorOnFocus(this, editText as AutoCompleteTextView)
        (editText as AutoCompleteTextView).setSingleLine()
        this.valueChange = changeAction
    }

    fun clearSelection() {
        selectedItem = null
        editText?.text = null
    }

    fun assignValues(committedValues: Map<String, Any>) {
        val selectedValue = committedValues[spinnerItem.commitKey] as? String
        val spinnerHasNoValue = selectedValue == null && selectedItem?.commitValue == null
        val isFirstCallOrEqual = selectedValue == selectedItem?.commitValue
        // Acts only when the map's value differs from the current one. For example, with "b" in
        // the map and "a" selected, the adapter looks up "b" and selects it if found. With no
        // entry in the map, the current selection is kept.
        if (!(spinnerHasNoValue || isFirstCallOrEqual)) {
            selectedValue?.let { committedValue ->
                itemAdapter.findItemByValue(lookupValue = committedValue)?.let { setSelectedItem(it) }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun updateWithMetadata(widgetMetadata: Map<String, Any>?, enableViolations: Boolean) {
        this.violationsEnabled = enableViolations
        val metaForCurrentWidget = widgetMetadata?.get(spinnerItem.commitKey) as? Map<String, Any>
        val violations = metaForCurrentWidget?.get("violations") as? List<String>
        updateViolation(violations = violations)
    }

    fun updateViolation(violations: List<String>?) {
        val violation = violations?.firstOrNull()

        // When the first violation matches the shown error, including both being null, nothing
        // changes.
        if (violation == error) {
            return
        }

        val updateViolation = violationsEnabled && violation.isNotNullOrEmpty()
        if (updateViolation) {
            error = violation
        }
        // With no violation, or with violations turned off, the error display is disabled.
        isErrorEnabled = updateViolation
    }

    private fun setSelectedItem(selected: TreeSelectItem) {
        // The callback fires only on a real change, so repeated syncs with the same value stay
        // silent.
        val selectedChanged = selectedItem != selected
        selectedItem = selected
        if (selectedChanged) {
            onSelectionChanged(selectedItem = selected)
        }
    }

    fun onSelectionChanged(selectedItem: TreeSelectItem?) {
        editText?.setText(selectedItem?.label)
        valueChange(spinnerItem to selectedItem?.commitValue)
    }
}
