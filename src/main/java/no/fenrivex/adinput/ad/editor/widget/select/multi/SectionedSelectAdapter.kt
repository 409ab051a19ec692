/*
 * Shows a map of section titles to selectable items as RecyclerView rows, with one row per section
 * whose items are laid out in a flexbox. When there is at most one section, the row is untitled
 * and plain. Otherwise each row is a titled expandable section, and all sections are expanded when
 * set. Toggling any item updates selectedValues, validates the widget data with the new list, and
 * then reports it to the change listener with a commit delay based on the widget type.
 */
package no.fenrivex.adinput.ad.editor.widget.select.multi

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.WidgetUtils
import no.fenrivex.adinput.ad.editor.widget.WidgetValueChangeListener
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.editor.widget.select.SelectableItem
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.expandcollapselist.expandcollapse.ExpandableItemLayout
import no.fenrivex.expandcollapselist.expandcollapse.ExpandableRecyclerAdapter
import no.fenrivex.expandcollapselist.expandcollapse.ExpandableViewHolder

/**
 * Sectioned select adapter extending the expandable recycler adapter from ExpandCollapseList.
 *
 * This adapter extends [ExpandableRecyclerAdapter] and defers all expand/collapse
 * responsibility to the expandable adapter. Both single section, and expandable section support is
 * handled here.
 */
class SectionedSelectAdapter : ExpandableRecyclerAdapter {

    /**
     * This single list is changed in place and passed both to validateDirty and to
     * onValuesChanged.
     */
    private val selectedValues: MutableList<String> = ArrayList()

    /**
     * The key iteration order decides row positions. The empty default gives no rows.
     */
    private var sections: Map<String, List<SelectableItem>> = emptyMap()

    private val itemModel: AdInputWidgetModel

    private val widgetData: DynamicWidgetData

    private val changeListener: WidgetValueChangeListener

    constructor(recyclerView: RecyclerView, widgetModel: AdInputWidgetModel, widgetData: DynamicWidgetData, changeListener: WidgetValueChangeListener) : super(recyclerView) {
        this.itemModel = widgetModel
        this.widgetData = widgetData
        this.changeListener = changeListener
    }

    override fun getItemCount(): Int {
        // There is one row per section, not per item.
        return sections.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            ITEM_TYPE_EXPANDABLE -> {
                val itemView = inflater.inflate(R.layout.adinput_sectioned_select_expandable_section_item, parent, false) as ExpandableItemLayout
                ExpandableSectionItemHolder(itemView)
            }
            ITEM_TYPE_SINGLE_NO_TITLE -> {
                val itemView = inflater.inflate(R.layout.adinput_sectioned_select_flexbox, parent, false)
                SingleSectionItemHolder(itemView)
            }
            else -> throw IllegalStateException("Unknown viewType: $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends on the total count rather than the position, so every row shares it.
        // One section gives the untitled layout, and three give three expandable rows.
        return when (itemCount <= 1) {
            true -> ITEM_TYPE_SINGLE_NO_TITLE
            false -> ITEM_TYPE_EXPANDABLE
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Expandable rows are bound through the superclass, which handles expand and collapse. Any
        // other holder type is ignored.
        when (holder) {
            is SingleSectionItemHolder -> onBindSectionItemHolder(holder, position)
            is ExpandableSectionItemHolder -> super.onBindViewHolder(holder, position)
        }
    }

    private fun onBindSectionItemHolder(sectionHolder: SectionItemHolder, position: Int) {
        // The position indexes the keys in iteration order. For example, with {"Colour": …,
        // "Size": …}, position 1 binds "Size".
        val itemKeys = sections.keys.toTypedArray()
        val sectionTitle = itemKeys[position]
        sectionHolder.itemHandler.setSection(sectionTitle, sections.getValue(sectionTitle))
        // The action is reattached on every bind, so a recycled holder always reports to this
        // adapter.
        sectionHolder.itemHandler.setOnItemSelectedAction { selectedItem -> this.onItemStateChanged(selectedItem) }
    }

    override fun onBindExpandableViewHolder(holder: ViewHolder, position: Int) {
        onBindSectionItemHolder(holder as SectionItemHolder, position)
    }

    override fun canExpandPosition(position: Int): Boolean {
        // All sections are always expandable, even when a section is selected
        return true
    }

    private fun onItemStateChanged(changedItem: SelectableItem) {
        val changedItemValue = changedItem.value

        // The item's own selected flag decides whether its value is added or removed. A null value
        // is never added.
        if (changedItemValue != null && changedItem.selected)
            selectedValues.add(changedItemValue)
        else
            selectedValues.remove(changedItemValue)

        // Validation runs before the listener is notified, in both cases.
        widgetData.validateDirty(itemModel, selectedValues)
        changeListener.onValuesChanged(itemModel, selectedValues, WidgetUtils.getCommitDelay(itemModel.widgetType))
    }


    /**
     * This replaces the contents in place and calls neither the listener nor validation.
     */
    fun setSelectedValues(values: List<String>) {
        selectedValues.clear()
        selectedValues.addAll(values)
    }

    /**
     * After this call every section starts expanded.
     */
    fun setSections(sections: Map<String, List<SelectableItem>>) {
        this.sections = sections
        expandAll()
    }

    /**
     * Both row holders expose a handler, so one bind method serves both layouts.
     */
    private interface SectionItemHolder {
        val itemHandler: SectionItemHandler
    }

    private inner class SingleSectionItemHolder(itemView: View) : ViewHolder(itemView), SectionItemHolder {
        private val flexboxLayout = itemView.findViewById<View>(R.id.section_flexbox) as SelectableItemFlexboxLayout
        override val itemHandler = SectionItemHandler(null, flexboxLayout)

        init {
            // The untitled row sets its top padding to the small padding dimension, while the
            // other sides keep their existing values.
            val spacingSmall = itemView.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_small)
            flexboxLayout.setPadding(flexboxLayout.paddingLeft, spacingSmall, flexboxLayout.paddingRight, flexboxLayout.paddingBottom)
        }
    }

    private inner class ExpandableSectionItemHolder(itemView: ExpandableItemLayout) : ExpandableViewHolder(this@SectionedSelectAdapter, itemView), SectionItemHolder {
        override val itemHandler: SectionItemHandler

        init {
            val titleView = itemView.findViewById<TextView>(R.id.section_title)
            val flexboxLayout = itemView.findViewById<View>(R.id.section_flexbox) as SelectableItemFlexboxLayout
            itemHandler = SectionItemHandler(titleView, flexboxLayout)
        }
    }

    /**
     * For single-section rows the title view is null, so only the items are set.
     */
    private inner class SectionItemHandler internal constructor(private val titleView: TextView?, private val flexboxLayout: SelectableItemFlexboxLayout) {

        fun setSection(sectionTitle: String?, items: List<SelectableItem>) {
            titleView?.text = sectionTitle
            flexboxLayout.setItems(items)
        }

        fun setOnItemSelectedAction(action: (SelectableItem) -> Unit) {
            flexboxLayout.setOnItemSelectedAction(action)
        }

    }
}
