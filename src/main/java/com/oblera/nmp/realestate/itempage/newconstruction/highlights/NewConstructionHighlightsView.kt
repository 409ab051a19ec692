/*
 * Shows a section of highlighted units for a new-construction ad as a horizontal list. The
 * constructor builds a presenter from an AdViewDataContainer taken from Koin and inflates the
 * layout into this view. Once inflation finishes, the view hides itself, calls presenter.onLoad
 * and subscribes to presenter.highlightsViewModel, rendering each emitted list. That subscription
 * is added to presenter.disposable, and presenter.onSave is called when the view is detached from
 * the window.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.highlights

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsUnitSummary

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.horizontallist.RecyclerViewDotsIndicatorDecoration

import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
class NewConstructionHighlightsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy so the lookup runs on first use, after init has already inflated the layout that
     * contains this id.
     */
    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.highlighted_units)
    }

    private val presenter: NewConstructionHighlightsPresenter

    init {
        // Falls back to the root Koin scope when the context has no scope of its own
        presenter = NewConstructionHighlightsPresenter(
            context.getKoinScope()?.get<AdViewDataContainer>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdViewDataContainer>(),
        )
        orientation = VERTICAL
        LayoutInflater.from(context)
            .inflate(R.layout.realestate_itempage_new_construction_highlighted_units_view, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Hidden until units arrive; renderHighlightedUnits shows the section only for a non-empty
        // list.
        isVisible = false
        presenter.onLoad()
        (presenter.highlightsViewModel).subscribe { units ->
            renderHighlightedUnits(units)
        }.addTo(presenter.disposable)
    }

    /**
     * Each call installs a fresh layout manager and adapter, so the latest list from the presenter
     * replaces the previous one.
     */
    fun renderHighlightedUnits(units: List<AdDetailPtsUnitSummary>) {
        val snackBarView = this.findNearestViewGroup()
        // The adapter needs this view group as its snackbar host; without it the error is reported
        // and nothing is rendered, so visibility stays as it was.
        if (snackBarView == null) {
            AssertUtils.sendException(IllegalStateException("Could not find snackbar host view"))
            return
        }
        recyclerView.layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        recyclerView.adapter = HighlightedUnitsAdapter(units, snackBarView)

        // Only on phones in portrait: dots mark the current item, and PagerSnapHelper settles
        // scrolling on one item per swipe.
        if (AppEnvironment.isPortrait && !AppEnvironment.isTablet) {
            recyclerView.addItemDecoration(dotDecoration)
            PagerSnapHelper().also {
                it.attachToRecyclerView(recyclerView)
            }
        }

        ViewCompat.setAccessibilityHeading(findViewById<View>(R.id.highlighted_units_heading), true)
        // An empty list keeps the whole section hidden, heading included.
        isVisible = units.isNotEmpty()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.onSave()
    }

    /**
     * A getter, so every read builds a new decoration. The second argument is four times the
     * radius dimension, e.g. a 3px radius gives 12px.
     */
    private val dotDecoration get() = RecyclerViewDotsIndicatorDecoration(
        resources.getDimensionPixelSize(R.dimen.realestate_itempage_new_construction_dot_indicator_radius),
        resources.getDimensionPixelSize(R.dimen.realestate_itempage_new_construction_dot_indicator_radius) * 4,
        resources.getDimensionPixelSize(R.dimen.realestate_itempage_new_construction_dot_indicator_height),
        context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_icon_subtle).let {
            // Alpha 33 of 255 leaves the subtle icon color at about 13% opacity; the next argument
            // uses the same color at full opacity.
            ColorUtils.setAlphaComponent(it, 33)
        },
        context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_icon_subtle),
    )
}
