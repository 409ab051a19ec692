/*
 * Adapts SelectableItem values to an AutoCompleteTextView dropdown. It keeps its own items list
 * instead of the ArrayAdapter's storage, which is why getCount and getItem are overridden.
 * Assigning items prepends a "not selected" entry with no value when the select is optional.
 * updateWithData stores the widget data, may rebuild items from its dynamic values, and writes the
 * matching label into the text view. getDropDownView reads the same stored data to highlight the
 * row whose value equals the current string value.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.select

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView

import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectableItem

import no.fenrivex.android.Feature
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.styles.R

open class SelectableItemAdapter(
    context: Context,
    items: List<SelectableItem>,
    var required: Boolean,
) : ArrayAdapter<SelectableItem>(context, R.layout.spinneritem_simple_dropdown) {
    /**
     * Created once and reused to inflate every row that has no recycled view.
     */
    private val inflater = LayoutInflater.from(context)
    var data: DynamicWidgetData? = null
    /**
     * The backing field starts empty and the setter runs only on assignment. It reads required at
     * that moment, so changing required later has no effect until items is assigned again.
     */
    var items: List<SelectableItem> = emptyList()
        set(value) {
            // Optional selects get a leading "not selected" entry
            field = if (!required) {
                listOf(createClearItem(context)) + value
            } else {
                value
            }
        }

    init {
        // Assigns the constructor argument through the setter so the clear entry is prepended; the
        // property initializer alone would skip the setter.
        this.items = items
    }

    /**
     * The label comes from resources and the value is null; getDropDownView draws a row with a
     * null value in subtle text.
     */
    fun createClearItem(context: Context) =
        SelectableItem(
            context.getString(no.fenrivex.dna.R.string.string_not_selected),
            null,
            null
        )

    fun updateWithData(autoCompleteTextView: AutoCompleteTextView, data: DynamicWidgetData?) {
        this.data = data
        if (!Feature.DISABLE_DAVS.isSupported()) {
            data?.let { widgetData ->
                widgetData.dynamicValue?.values?.let { values ->
                    var newItems = values.map { s -> SelectableItem(s, s, null) }
                    // A current value missing from the dynamic list is appended so it can still be
                    // chosen. For example, values [A, B] with stringValue C on an optional select
                    // give items [not selected, A, B, C].
                    if (widgetData.stringValue != null && newItems.none { item ->
                            item.label == widgetData.stringValue
                        }
                    ) {
                        newItems =
                            newItems + SelectableItem(
                                widgetData.stringValue,
                                widgetData.stringValue,
                                null
                            )
                    }
                    items = newItems
                }
            }
        }

        // Shows the label of the first item whose value is non-null and equals stringValue, or an
        // empty string if none matches. The non-null check stops the clear entry from matching a
        // missing value. Passing false sets the text without filtering the dropdown.
        autoCompleteTextView.setText(
            items.find {
                it.value != null && it.value == data?.stringValue
            }?.label ?: "",
            false
        )
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): SelectableItem = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * The closed field uses the same row layout and colours as the open list.
     */
    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View = getDropDownView(position, convertView, parent)

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        var createdView = convertView

        if (createdView == null) {
            createdView = inflater.inflate(R.layout.spinneritem_simple_dropdown, parent, false)
        }

        val textView = createdView.findViewById<TextView>(android.R.id.text1)
        val item = getItem(position)

        textView.text = item.label

        textView.context.let { context ->
            textView.setBackgroundColor(
                context.getColorCompat(
                    if (item.value != data?.stringValue) {
                        no.fenrivex.dna.R.color.legacy_support_warp_background_default
                    } else {
                        no.fenrivex.dna.R.color.legacy_support_warp_surface_elevated_100
                    }
                )
            )
            textView.setTextColor(
                context.getColorCompat(
                    if (item.value != null) {
                        no.fenrivex.dna.R.color.legacy_support_warp_text_default
                    } else {
                        no.fenrivex.dna.R.color.legacy_support_warp_text_subtle
                    }
                )
            )
        }

        return createdView
    }
}
