/*
 * Builds the bottom sheet for a multi-select widget. It groups the model's items into sections by
 * group, sets each item's selected flag from the widget data's current values, and hands both to a
 * SectionedSelectAdapter on the sheet's RecyclerView. Changes made in the sheet reach the widget
 * data and listener through that adapter.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.select.multi

import android.content.Context
import android.view.View

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.bottomsheet.AdInputWidgetBottomSheet
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectableItem

import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.collections.putIfAbsentCompat
import no.fenrivex.recyclerview.LegacyRecyclerView

internal class SectionedSelectBottomSheet(
    context: Context,
    title: String,
    private val widgetModel: SelectWidgetModel,
    private val widgetData: DynamicWidgetData,
    private val changeListener: WidgetValueChangeListener
) : AdInputWidgetBottomSheet(context, title) {

    //Not-null assured since we call it in onContentLayoutInflated
    private lateinit var recyclerView: LegacyRecyclerView

    /**
     * A missing or non-list value yields an empty list, and the sheet then opens with nothing
     * selected.
     */
    private val selectedItems: List<String>
        get() = widgetData.values as? List<String> ?: emptyList()

    /**
     * This block runs after the superclass constructor, so populate depends on recyclerView having
     * been assigned during that construction.
     */
    init {
        populate(
            buildSections(),
            selectedItems
        )
    }

    override val contentLayout: Int
        get() = R.layout.adinput_sectioned_select_sheet_content

    override val isDismissDestructive: Boolean
        get() = false

    override fun onContentLayoutInflated(contentContainer: View) {
        recyclerView = contentContainer.findViewById(R.id.sectioned_select_recycler)
    }

    private fun populate(
        sections: Map<String?, List<SelectableItem>>,
        selectedValues: List<String>
    ) {
        recyclerView.adapter = SectionedSelectAdapter(
            recyclerView,
            widgetModel,
            widgetData,
            changeListener
        ).apply {
            setSelectedValues(selectedValues)
            setSections(sections)
        }
    }

    private fun buildSections(): Map<String?, List<SelectableItem>> {
        // Groups keep their first-appearance order: items in groups A, B, A give {A: [1st, 3rd],
        // B: [2nd]}. The loop also overwrites the selected flag on the model's own items.
        return mutableMapOf<String?, MutableList<SelectableItem>>().also { sectionsMap ->
            widgetModel.items.forEach { item ->
                item.selected = selectedItems.contains(item.value)
                sectionsMap.putIfAbsentCompat(item.group, mutableListOf())
                sectionsMap[item.group]?.add(item)
            }
        }.let { sectionsMap ->
            sectionsMap.makeImmutable().apply {
                // With several sections, every item must have a group; only a single section may
                // be the null group.
                if (size > 1) {
                    AssertUtils.assertThat(!containsKey(null))
                }
            }
        }
    }

    /**
     * Copies each list and the map; toMap keeps entry order, which the adapter relies on to map
     * positions to sections.
     */
    private fun Map<String?, List<SelectableItem>>.makeImmutable(): Map<String?, List<SelectableItem>> {
        val map = mutableMapOf<String?, List<SelectableItem>>()
        entries.forEach {
            map.put(it.key, it.value.toList())
        }
        return map.toMap()
    }
}
