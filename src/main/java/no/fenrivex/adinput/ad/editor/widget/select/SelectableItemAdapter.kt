/*
 * Feeds SelectableItem rows to an Android dropdown. Optional fields get an extra leading "not
 * selected" row with a null value. updateWithData stores the current widget data, may replace the
 * rows with the data's dynamic values, and writes the matching label into the text field. Both the
 * closed field and the dropdown rows are drawn by getDropDownView, which highlights the row whose
 * value equals the stored data's string value.
 */
package no.fenrivex.adinput.ad.editor.widget.select

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView

import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.android.Feature
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.styles.R

open class SelectableItemAdapter(
    context: Context,
    items: List<SelectableItem>,
    required: Boolean
) : ArrayAdapter<SelectableItem>(context, R.layout.spinneritem_simple_dropdown) {

    /**
     * The items setter reads this property, so changing it only takes effect the next time items
     * is assigned.
     */
    var required: Boolean = required

    // Optional fields get a leading "not selected" entry
    var items: List<SelectableItem> = emptyList()
        set(value) {
            // Because the clear row is added on every assignment, reassigning an optional list
            // never leaves a stale clear row behind.
            field = if (!required) {
                val valueList = value.toMutableList()
                valueList.add(0, createClearItem(context))
                valueList.toList()
            } else {
                value
            }
        }

    var data: DynamicWidgetData? = null

    init {
        this.items = items
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): SelectableItem {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The closed field uses the same layout and colouring as the open list.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getDropDownView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater
                .inflate(R.layout.spinneritem_simple_dropdown, parent, false)

        val textView = view.findViewById<TextView>(android.R.id.text1)
        val item = getItem(position)
        textView.text = item.label
        val ctx = textView.context
        // When no value is stored, the clear row's null value equals the null string value, so the
        // clear row is highlighted.
        textView.setBackgroundColor(
            ctx.getColorCompat(
                if (item.value == data?.stringValue) no.fenrivex.dna.R.color.bg_tertiary else no.fenrivex.dna.R.color.bg_primary
            )
        )
        // Only the clear row has a null value here, so it gets the secondary text colour.
        textView.setTextColor(
            ctx.getColorCompat(
                if (item.value != null) no.fenrivex.dna.R.color.text_primary else no.fenrivex.dna.R.color.text_secondary
            )
        )
        return view
    }

    private fun createClearItem(context: Context) = SelectableItem(
        context.getString(no.fenrivex.dna.R.string.not_selected),
        null,
        null
    )

    fun updateWithData(autoCompleteTextView: AutoCompleteTextView, data: DynamicWidgetData?) {
        this.data = data

        // When DISABLE_DAVS is not supported, dynamic values replace the list, and the setter adds
        // the clear row again for optional fields.
        if (!Feature.DISABLE_DAVS.isSupported() && data != null) {
            val values = data.dynamicValue?.values
            if (values != null) {
                val allowedValues = values.map { SelectableItem(it, it, null) }
                // For values [A, B] and a stored value C, the list becomes A, B, C, so the stored
                // value stays selectable.
                items = if (data.stringValue == null || allowedValues.any { it.label == data.stringValue }) {
                    allowedValues
                } else {
                    allowedValues + SelectableItem(data.stringValue, data.stringValue, null)
                }
            }
        }

        // Null values are skipped, so the clear row is never treated as selected. No match gives
        // empty text, and false stops filtering.
        val selected = items.firstOrNull { it.value != null && it.value == data?.stringValue }
        autoCompleteTextView.setText(selected?.label ?: "", false)
    }
}
