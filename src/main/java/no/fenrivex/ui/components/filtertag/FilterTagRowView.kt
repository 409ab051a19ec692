/*
 * Shows applied search filters as a horizontal row of tags next to an open-filter button. The
 * button collapses while the user scrolls forward and expands when the row is back at its start.
 * Callers set the listener callbacks, call handleVertical, and then pass selections to
 * handleSelection. handleSelection builds each tag through createFilterTag and filterChipLabel and
 * submits the list to the adapter. Tag close and tag taps from the adapter go to whichever
 * callbacks are set when the event happens, so the callbacks can be set after construction.
 */
package no.fenrivex.ui.components.filtertag

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.charcoal.controllers.selection.FilterSelection
import no.fenrivex.charcoal.controllers.selection.ListFilterSelection
import no.fenrivex.charcoal.controllers.selection.TextFilterSelection
import no.fenrivex.charcoal.ui.appliedfilterchip.AppliedFilterData
import no.fenrivex.charcoal.ui.filtertag.FilterTagAdapter
import no.fenrivex.ui.components.R
import no.fenrivex.ui.components.button.CollapsibleIconButton

class FilterTagRowView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    var navigateToFilter: ((AppliedFilterData) -> Unit)? = null
    var openFilterClicked: (() -> Unit)? = null
    var removeFilterTag: ((String) -> Unit)? = null

    /**
     * The var's own generated setter already has this JVM name and signature, so each explicit
     * setter is renamed to avoid a clash; Java callers use onNavigateToFilter and the two siblings
     * below.
     */
    @JvmName("onNavigateToFilter")
    fun setNavigateToFilter(listener: (AppliedFilterData) -> Unit) { navigateToFilter = listener }

    @JvmName("onOpenFilterClicked")
    fun setOpenFilterClicked(listener: () -> Unit) { openFilterClicked = listener }

    @JvmName("onRemoveFilterTag")
    fun setRemoveFilterTag(listener: (String) -> Unit) { removeFilterTag = listener }

    /**
     * The lambdas read removeFilterTag and navigateToFilter when a tag is clicked, not now, so
     * they pick up listeners assigned later.
     */
    private val filterTagAdapter: FilterTagAdapter = FilterTagAdapter(context).also { adapter ->
        adapter.closeButtonListener = { filterTag -> removeFilterTag?.invoke(filterTag.filterId) }
        adapter.navigateToFilterListener = { filterTag -> navigateToFilter?.invoke(filterTag) }
    }
    private val disposable = CompositeDisposable()
    /**
     * Read by filterChipLabel when tags are built, so handleVertical has to be called before
     * handleSelection for the prefixes to apply.
     */
    private var vertical: String = ""
    val openFilterButton: CollapsibleIconButton

    internal val recyclerView: RecyclerView

    init {
        LayoutInflater.from(context).inflate(R.layout.filter_tag_row_view, this)

        val padding = resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_small)
        // The right padding is zero so the tag row can scroll to the view's right edge.
        setPadding(padding, padding, 0, padding)
        openFilterButton = findViewById(R.id.open_filter_button)
        openFilterButton.setOnClickListener {
            openFilterClicked?.invoke()
        }

        recyclerView = findViewById(R.id.filter_tags_recycler_view)
        recyclerView.adapter = filterTagAdapter
        // A custom layout manager detects a fling that hits the start of the row, which the scroll
        // listener alone would not report.
        recyclerView.layoutManager = object : LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        ) {
            override fun scrollHorizontallyBy(
                dx: Int,
                recycler: RecyclerView.Recycler?,
                state: RecyclerView.State?,
            ): Int {
                val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
                // This is the part of the requested scroll the list could not take. For example,
                // dx -30 with scrolled -10 gives -20: the row hit its left end while moving left.
                val overScroll = dx - scrolled
                if (overScroll < 0) {
                    // Only a settling fling expands the button here; drags are handled by the
                    // scroll listener below.
                    if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                        openFilterButton.expand()
                    }
                }
                return scrolled
            }
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager
                linearLayoutManager?.let {
                    // Scrolling back (negative dx) expands the button only once the first tag is
                    // fully visible; any forward scroll collapses it.
                    if (dx < 0 && it.firstItemFullyVisible()) {
                        openFilterButton.expand()
                    } else if (dx > 0) {
                        openFilterButton.collapse()
                    }
                }
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable.clear()
    }

    fun handleSelection(filterSelections: List<FilterSelection>) {
        val filterTags = mutableListOf<AppliedFilterData>()
        filterSelections.forEach { filterSelection ->
            filterTags.add(createFilterTag(filterSelection))
        }
        filterTagAdapter.submitList(filterTags)
        // With no tags there is nothing to scroll, so the button is forced into its expanded
        // state.
        if (filterTags.isEmpty()) {
            openFilterButton.expand()
        }
    }

    fun handleVertical(vertical: String) {
        this.vertical = vertical
    }

    private fun createFilterTag(filterSelection: FilterSelection) = AppliedFilterData(
        label = filterChipLabel(
            filterSelection,
            vertical
        ),
        filterId = filterSelection.id,
        contentDescription = filterSelection.contentDescription,
        isEnabled = filterSelection.isValid,
        navigationStack = filterSelection.navigationStack,
        selectionId = filterSelection.javaClass.kotlin.simpleName ?: "",
        topLevelId = filterSelection.topLevelId
    )

    /**
     * Maps a top-level filter id to a label prefix used only for the REALESTATE vertical.
     */
    private val extraInfoRealEstate: Map<String, String> =
        mapOf(
            "no_of_bedrooms_from" to "Ant. soverom: ",
            "price" to "Prisant.: ",
            "price_collective" to "Totalpris: ",
            "rent" to "Fellesutgift: ",
            "energy_label" to "Energikarakter: ",
            "plot_area" to "Tomt: "
        )

    /**
     * Maps a top-level filter id to a label prefix used only for the BOAT vertical.
     */
    private val extraInfoBoat: Map<String, String> =
        mapOf(
            "motor_included" to "Motor inkl.: ",
            "motor_type" to "Motortype: "
        )

    private fun LinearLayoutManager.firstItemFullyVisible(): Boolean {
        return findFirstCompletelyVisibleItemPosition() == 0
    }

    private fun filterChipLabel(filterSelection: FilterSelection, vertical: String): String {
        // Text and list selections use their own text or title in every vertical. Other selections
        // use selectionTitle, prefixed only when both the vertical and topLevelId match a map. For
        // example, REALESTATE with topLevelId "price" and title "2 000 000" gives "Prisant.: 2 000
        // 000".
        return when (filterSelection) {
            is TextFilterSelection -> {
                filterSelection.text
            }

            is ListFilterSelection -> {
                filterSelection.title
            }

            else -> {
                when (vertical) {
                    "REALESTATE" -> {
                        val extraInfoPrefix = extraInfoRealEstate[filterSelection.topLevelId]
                        if (extraInfoPrefix != null) {
                            "$extraInfoPrefix${filterSelection.selectionTitle}"
                        } else {
                            filterSelection.selectionTitle
                        }
                    }

                    "BOAT" -> {
                        val extraInfoPrefix = extraInfoBoat[filterSelection.topLevelId]
                        if (extraInfoPrefix != null) {
                            "$extraInfoPrefix${filterSelection.selectionTitle}"
                        } else {
                            filterSelection.selectionTitle
                        }
                    }

                    else -> {
                        filterSelection.selectionTitle
                    }
                }
            }
        }
    }
}
