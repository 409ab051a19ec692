/*
 * Shows a bottom sheet listing a select widget's items in sections, built once at construction.
 * Items are grouped by their group value in first-seen order, and each item's selected flag is set
 * from the widget's current values. The groups then go to a SectionedSelectAdapter together with
 * the model, data and change listener.
 */
package no.fenrivex.adinput.ad.editor.widget.select.multi

import android.content.Context
import android.view.View
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.WidgetValueChangeListener
import no.fenrivex.adinput.ad.editor.widget.bottomsheet.AdInputWidgetBottomSheet
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.editor.widget.select.SelectableItem
import no.fenrivex.adinput.ad.model.SelectWidgetModel
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.collections.putIfAbsentCompat
import no.fenrivex.finnrecyclerview.FinnRecyclerView

class SectionedSelectBottomSheet(
    context: Context,
    title: String,
    private val widgetModel: SelectWidgetModel,
    private val widgetData: DynamicWidgetData,
    private val changeListener: WidgetValueChangeListener
) : AdInputWidgetBottomSheet(context, title) {

    /**
     * Set in onContentLayoutInflated; populate reads it, so populate throws
     * UninitializedPropertyAccessException if it runs before that.
     */
    private lateinit var recyclerView: FinnRecyclerView

    @Suppress("UNCHECKED_CAST")
    private val selectedItems: List<String>
        get() = widgetData.values as? List<String> ?: emptyList()

    init {
        val sections: Map<String, List<SelectableItem>> = buildSections()
        populate(sections, selectedItems)
    }

    override val contentLayout: Int
        get() = R.layout.adinput_sectioned_select_sheet_content

    override fun onContentLayoutInflated(contentContainer: View) {
        recyclerView = contentContainer.findViewById(R.id.sectioned_select_recycler)
    }

    /**
     * Builds a new adapter on each call and replaces the old one, so it can be called again with
     * fresh sections.
     */
    fun populate(sections: Map<String, List<SelectableItem>>, selectedValues: List<String>) {
        val adapter = SectionedSelectAdapter(
            recyclerView,
            widgetModel,
            widgetData,
            changeListener,
        )
        adapter.setSelectedValues(selectedValues)
        adapter.setSections(sections)
        recyclerView.adapter = adapter
    }

    private fun buildSections(): Map<String, List<SelectableItem>> {
        val sectionsMap: MutableMap<String?, MutableList<SelectableItem>> = mutableMapOf()
        // Grouping keeps first-seen order: items A(x), B(y), C(x) give {x: [A, C], y: [B]}.
        for (selectableItem in widgetModel.items) {
            // An item is selected exactly when its value is among the widget's current values
            selectableItem.selected = selectedItems.contains(selectableItem.value)
            sectionsMap.putIfAbsentCompat(selectableItem.group, ArrayList())
            // The safe call skips the item if no list is stored under its group.
            sectionsMap[selectableItem.group]?.add(selectableItem)
        }
        val immutableSections = makeImmutable(sectionsMap)
        // Items without a group are only allowed when there is a single section
        if (immutableSections.size > 1) {
            AssertUtils.assertThat(!immutableSections.containsKey(null))
        }
        @Suppress("UNCHECKED_CAST")
        return immutableSections as Map<String, List<SelectableItem>>
    }

    /**
     * Copies every list and the map itself, so the returned collections are read-only and do not
     * follow later changes to sectionsMap; key order is kept.
     */
    private fun makeImmutable(sectionsMap: Map<String?, MutableList<SelectableItem>>): Map<String?, List<SelectableItem>> {
        val sections = mutableMapOf<String?, List<SelectableItem>>()
        for (section in sectionsMap) {
            sections[section.key] = section.value.toList()
        }
        return sections.toMap()
    }

    override val isDismissDestructive: Boolean = false
}
