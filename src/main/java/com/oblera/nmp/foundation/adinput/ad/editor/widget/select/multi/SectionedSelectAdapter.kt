/*
 * Shows one widget's selectable items as sections keyed by group, with one RecyclerView row per
 * section, and keeps a list of selected values in step with taps. A single section appears as a
 * plain flexbox without a title, while two or more appear as titled expandable rows. Each tap
 * updates selectedValues, validates it against the widget data and reports it to the change
 * listener with the commit delay for the widget type.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.select.multi

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetUtils
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectableItem

import no.fenrivex.expandcollapselist.expandcollapse.ExpandableItemLayout
import no.fenrivex.expandcollapselist.expandcollapse.ExpandableRecyclerAdapter
import no.fenrivex.expandcollapselist.expandcollapse.ExpandableViewHolder

internal class SectionedSelectAdapter(
    recyclerView: RecyclerView,
    private val widgetModel: AdInputWidgetModel,
    private val widgetData: DynamicWidgetData,
    private val changeListener: WidgetValueChangeListener
) : ExpandableRecyclerAdapter(recyclerView) {

    /**
     * The adapter owns this list and passes the same instance to validation and to the listener,
     * so later taps also change the list they received.
     */
    private val selectedValues: MutableList<String> = mutableListOf()
    /**
     * Keys are group names, with null for ungrouped items; rows are bound by the keys' iteration
     * order, so that order must be stable.
     */
    private var sections = emptyMap<String?, List<SelectableItem>>()

    override fun getItemCount() = sections.size

    private interface SectionItemHolder {
        val itemHandler: SectionItemHandler
    }

    private inner class SectionItemHandler(
        private val titleView: TextView?,
        private val flexboxLayout: SelectableItemFlexboxLayout
    ) {

        fun setSection(sectionTitle: String?, items: List<SelectableItem>) {
            titleView?.text = sectionTitle
            flexboxLayout.setItems(items)
        }

        fun setOnItemSelectedAction(action: (SelectableItem) -> Unit) = flexboxLayout.setOnItemSelectedAction(action)
    }

    /**
     * Used when there is at most one section, so it has no title view.
     */
    private inner class SingleSectionItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        SectionItemHolder {
        internal val flexboxLayout: SelectableItemFlexboxLayout =
            itemView.findViewById(R.id.section_flexbox)
        override val itemHandler: SectionItemHandler = SectionItemHandler(null, flexboxLayout)

        init {
            // Replaces only the top padding with the padding_small dimension and keeps the
            // layout's other three sides.
            itemView.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_small).let {
                flexboxLayout.setPadding(flexboxLayout.paddingLeft, it, flexboxLayout.paddingRight, flexboxLayout.paddingBottom)
            }
        }
    }

    private inner class ExpandableSectionItemHolder(
        itemView: ExpandableItemLayout
    ) : ExpandableViewHolder(this@SectionedSelectAdapter, itemView), SectionItemHolder {

        override val itemHandler: SectionItemHandler = itemView.run {
            val titleView = findViewById<TextView>(R.id.section_title)
            val flexboxLayout = findViewById<SelectableItemFlexboxLayout>(R.id.section_flexbox)
            SectionItemHandler(titleView, flexboxLayout)
        }
    }

    private fun onBindSectionItemHolder(sectionHolder: SectionItemHolder, position: Int) {
        // Position maps to the nth key in iteration order; for example, with keys ["A","B"],
        // position 1 binds group "B" and its items.
        val sectionName = sections.keys.toTypedArray()[position]
        sectionHolder.itemHandler.setSection(sectionName, sections.getValue(sectionName))
        // The action is replaced on every bind, so recycled rows still route taps to
        // onItemStateChanged.
        sectionHolder.itemHandler.setOnItemSelectedAction { onItemStateChanged(it) }
    }

    private fun onItemStateChanged(item: SelectableItem) {
        // Adds the value when item.selected is true and otherwise removes one occurrence; add does
        // not check for duplicates. An item with a null value leaves the list unchanged but still
        // triggers validation and the listener call.
        item.value?.let {
            if (item.selected) {
                selectedValues.add(it)
            } else {
                selectedValues.remove(it)
            }
        }
        widgetData.validateDirty(widgetModel, selectedValues)
        val commitDelay = WidgetUtils.getCommitDelay(widgetModel.widgetType) // TODO: Use a DebounceChangeListener in the Widget itself
        changeListener.onValuesChanged(widgetModel, selectedValues, commitDelay)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SINGLE_SECTION -> inflater.inflate(R.layout.adinput_sectioned_select_flexbox, parent, false)
                .run {
                    SingleSectionItemHolder(this)
                }
            TYPE_EXPANDABLE_SECTION -> inflater.inflate(
                R.layout.adinput_sectioned_select_expandable_section_item,
                parent,
                false
            ).run {
                this as ExpandableItemLayout
                ExpandableSectionItemHolder(this)
            }
            else -> throw IllegalStateException("Unknown viewType: $viewType")
        }
    }

    /**
     * The type is chosen from the total count, so all rows share one type: zero or one section
     * uses the single layout, and two or more make every row expandable.
     */
    override fun getItemViewType(position: Int) =
        if (itemCount <= 1) TYPE_SINGLE_SECTION else TYPE_EXPANDABLE_SECTION

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Single holders are bound directly here; expandable ones go to the base adapter's
        // onBindViewHolder, and onBindExpandableViewHolder fills in their section.
        when (holder) {
            is SingleSectionItemHolder -> onBindSectionItemHolder(holder as SectionItemHolder, position)
            is ExpandableSectionItemHolder -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onBindExpandableViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindSectionItemHolder(holder as SectionItemHolder, position)
    }

    override fun canExpandPosition(position: Int) = true

    fun setSelectedValues(values: List<String>) {
        selectedValues.clear()
        selectedValues.addAll(values)
    }

    fun setSections(sections: Map<String?, List<SelectableItem>>) {
        // Replaces the whole map, then calls the base adapter's expandAll, since every position
        // may expand.
        this.sections = sections
        expandAll()
    }

    companion object {
        private const val TYPE_EXPANDABLE_SECTION = 1
        private const val TYPE_SINGLE_SECTION = 0
    }
}
