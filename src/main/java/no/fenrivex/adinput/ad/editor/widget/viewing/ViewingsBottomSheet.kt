/*
 * Edits the list of viewings in a bottom sheet. The list starts from the widget's stored viewings,
 * and a ViewingAdapter shows and changes it. Each change is written back to the widget data and
 * passed to the change listener. Only complete viewings are stored.
 */
package no.fenrivex.adinput.ad.editor.widget.viewing

import android.content.Context
import android.view.View

import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.WidgetUtils
import no.fenrivex.adinput.ad.editor.widget.WidgetValueChangeListener
import no.fenrivex.adinput.ad.editor.widget.bottomsheet.AdInputWidgetBottomSheet
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel

import no.fenrivex.recyclerview.LegacyRecyclerView

class ViewingsBottomSheet(
    context: Context,
    title: String,
    private val widgetModel: AdInputWidgetModel,
    private val widgetData: DynamicWidgetData,
    private val changeListener: WidgetValueChangeListener,
) : AdInputWidgetBottomSheet(context, title) {

    private val viewings = mutableListOf<Viewing>()

    private lateinit var recyclerView: LegacyRecyclerView
    private lateinit var recyclerAdapter: ViewingAdapter

    private lateinit var emptyView: View

    override val contentLayout: Int
        get() = R.layout.adinput_viewings_sheet_content

    override val isDismissDestructive: Boolean
        get() = false

    override fun onContentLayoutInflated(contentContainer: View) {
        recyclerView = contentContainer.findViewById(R.id.viewings_recycler)
        emptyView = contentContainer.findViewById(R.id.viewings_empty)
    }

    /**
     * populate reads recyclerView and emptyView, so onContentLayoutInflated must have run before
     * this block, or the lateinit access throws. When nothing is stored, one empty viewing gives
     * the user a row to fill.
     */
    init {
        viewings.addAll(ViewingWidget.getCurrentViewings(widgetData))
        if (viewings.isEmpty()) {
            viewings.add(Viewing.createEmpty())
        }
        populate()
    }

    private fun populate() {
        recyclerAdapter = ViewingAdapter(
            recyclerView = recyclerView,
            viewingItems = viewings,
            changeListener = {
                val oldSize = viewings.size
                viewings.clear()
                viewings.addAll(it)
                if (viewings.size > oldSize) {
                    // This is called only when the adapter's list got longer, e.g. from 1 to 2
                    // rows, and not on edits or removals.
                    expand()
                }
                widgetData.values = buildViewingsMap(viewings)
                widgetData.validateDirty(widgetModel, widgetData.values)
                val delay = WidgetUtils.getCommitDelay(widgetModel.widgetType)
                changeListener.onValuesChanged(widgetModel, widgetData.values, delay)
                updateResultVisibility(viewings.isNotEmpty())
            }
        )
        recyclerView.adapter = recyclerAdapter
        updateResultVisibility(viewings.isNotEmpty())
    }

    private fun buildViewingsMap(viewings: MutableList<Viewing>): List<Map<String, String>> {
        // A viewing without both times is dropped. For example, 3 rows where one lacks its end
        // time store 2 maps, and the dropped row is gone when the sheet is built again from the
        // widget data.
        return viewings.filter { it.isComplete }
            .map { it.exportToMap() }
    }

    private fun updateResultVisibility(hasResult: Boolean) {
        emptyView.visibility =
            if (hasResult) View.GONE else View.VISIBLE
    }
}
