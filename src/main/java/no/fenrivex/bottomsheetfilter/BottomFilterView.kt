/*
 * Builds the filter sheet's content in code: a vertical column of a free-text field, a horizontal
 * row of pills, and a list of multi-level filters, all inside one nested scroll view. Once
 * attached, it subscribes to the presenter and rebuilds the field and pills from each filter map
 * that arrives, and hands the multi-level filters to the list adapter. toggleMode shows or hides
 * the filter parts for each sheet mode, and the focus and scroll helpers let the owner move focus
 * and reset positions.
 */
package no.fenrivex.bottomsheetfilter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.bottomsheetfilter.wrapper.BottomFilterWrapperPresenter
import no.fenrivex.bottomsheetfilter.wrapper.BottomSheetMode
import no.fenrivex.charcoal.controllers.filter.FilterMap
import no.fenrivex.charcoal.controllers.viewbuilder.ListFilterViewBuilder
import no.fenrivex.charcoal.controllers.viewbuilder.TextFilterViewBuilder
import no.fenrivex.charcoal.ui.filter.filterlist.TopLevelItemViewAdapter
import no.fenrivex.charcoal.ui.filter.freetext.TextFilterView
import no.fenrivex.charcoal.ui.filter.inline.Pill
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

/**
 * The root view of the filter sheet: the free-text field, the inline list filters as pills, and
 * a row for each filter that opens a view of its own. It shows each filter map the presenter
 * gives out.
 */
class BottomFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : NestedScrollView(context, attrs) {

    /** Told whether the list is scrolled to its top. */
    var onScrollChangedListener: ((scrollTop: Boolean) -> Unit)? = null

    /** Told when the free-text field gains or loses focus. */
    @get:JvmName("getSearchFocusChangeListener")
    @set:JvmName("setSearchFocusChangeListener")
    var onFocusChangeListener: ((hasFocus: Boolean) -> Unit)? = null

    /**
     * The presenter is resolved on first use. It comes from the context's Koin scope when there is
     * one, and otherwise from the root scope of the default Koin context.
     */
    private val presenter: BottomFilterWrapperPresenter by lazy {
        context.getKoinScope()?.get<BottomFilterWrapperPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<BottomFilterWrapperPresenter>()
    }

    private val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val textFilterView = TextFilterView(context)
    private val pillScrollView = HorizontalScrollView(context).apply { isHorizontalScrollBarEnabled = false }
    private val pillContainer = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private val topLevelList = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        // Nested scrolling is off so this view, not the list, does the scrolling.
        isNestedScrollingEnabled = false
    }
    /**
     * Creating the adapter also resolves the lazy presenter it is given.
     */
    private val topLevelAdapter by lazy { TopLevelItemViewAdapter(presenter) }

    init {
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        content.addView(textFilterView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        pillScrollView.addView(pillContainer)
        content.addView(pillScrollView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        content.addView(topLevelList, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The field stays hidden until a map with a text filter arrives.
        textFilterView.isVisible = false
        // The public listener is read at call time, so one set later still receives focus changes.
        textFilterView.onFocusChangeListener = { hasFocus -> onFocusChangeListener?.invoke(hasFocus) }
        // This reports true only at scrollY 0, the very top.
        setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            onScrollChangedListener?.invoke(scrollY == 0)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        topLevelList.adapter = topLevelAdapter
        // Each emitted map rebuilds the field and pills, and each attach subscribes again.
        presenter.subscribeToFilterData { filterMap -> showFilters(filterMap) }
    }

    private fun showFilters(filterMap: FilterMap) {
        val inflater = LayoutInflater.from(context)
        // Only a present text filter is bound. An absent one leaves the old binding in place and
        // is only hidden below.
        filterMap.textFilter?.let { TextFilterViewBuilder(it).populateView(textFilterView, presenter) }
        textFilterView.isVisible = filterMap.textFilter != null

        // The pills are rebuilt from scratch, so the row always matches the latest map.
        pillContainer.removeAllViews()
        filterMap.listFilters.forEach { listFilter ->
            val pill = Pill(context).apply { tag = listFilter.id }
            ListFilterViewBuilder(listFilter).populateView(pill, inflater, presenter)
            pillContainer.addView(pill, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // This converts 8dp to pixels; at density 3.0 that is 24px, applied left, top and
                // bottom but not right.
                val margin = (8 * resources.displayMetrics.density).toInt()
                setMargins(margin, margin, 0, margin)
            })
        }
        // The pills show only while the list is visible, so a new map does not bring them back in
        // a search mode. An empty filter list leaves no blank row.
        pillScrollView.isVisible = topLevelList.isVisible && filterMap.listFilters.isNotEmpty()

        topLevelAdapter.filters = filterMap.multipleLevelFilters
    }

    /**
     * This is true when the field or any view inside it holds focus.
     */
    fun isSearchInFocus(): Boolean = textFilterView.hasFocus()

    fun giveTextSearchViewFocus() {
        textFilterView.giveEditTextFocus()
    }

    fun giveFilterViewsFocus() {
        // Clearing the field's focus first lets the list take it.
        textFilterView.clearFocus()
        topLevelList.requestFocus()
    }

    /**
     * Scrolls the pills so the one of the filter is in view.
     */
    fun scrollToPill(tagId: String) {
        // An unknown tag does nothing. Otherwise the row scrolls so the pill's left edge is at its
        // start.
        pillContainer.findViewWithTag<Pill>(tagId)?.let { pill -> pillScrollView.smoothScrollTo(pill.left, 0) }
    }

    /**
     * In search modes only the free-text field shows; in FILTERS mode all filters do.
     */
    fun toggleMode(mode: BottomSheetMode) {
        val filtersVisible = mode == BottomSheetMode.FILTERS
        // The pills stay hidden when there are none, even in FILTERS mode.
        pillScrollView.isVisible = filtersVisible && pillContainer.childCount > 0
        topLevelList.isVisible = filtersVisible
        // Only SEARCH_ONLY switches the field to search-only. Other non-filter modes hide the rest
        // but leave the field unchanged.
        textFilterView.setSearchOnlyMode(mode == BottomSheetMode.SEARCH_ONLY)
    }

    fun resetPillScrollPosition() {
        // This jumps without animation, unlike scrollToPill.
        pillScrollView.scrollTo(0, 0)
    }

    fun resetScrollPosition() {
        // This scrolls the whole sheet to its top, and if the position changes the listener is
        // told true.
        scrollTo(0, 0)
    }
}
