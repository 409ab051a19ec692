/*
 * Builds the viewings section of an item page when it is constructed. It reads the presenter's
 * current result, takes the viewings cell's data and its other segments, and fills the global
 * notes and the viewings list. It hides itself when there is nothing to show. Adding a viewing to
 * the calendar is reported through both the pulse tracker and the presenter's tracking.
 */
package com.oblera.nmp.realestate.itempage.viewings

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible
import com.oblera.nmp.realestate.itempage.RealestateItemPagePresenter
import com.oblera.nmp.realestate.itempage.results.ObjectResults
import com.oblera.nmp.realestate.itempage.results.content.CellContent
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.realestate.R
import no.fenrivex.realestate.viewings.legacy.ViewingsData
import no.fenrivex.realestate.viewings.legacy.ViewingsView
import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
class RealEstateViewingsView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    companion object {
        /**
         * Both extractors read the cell stored under this key.
         */
        const val CELL_NAME = "viewings"
    }

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: RealestateItemPagePresenter by lazy {
        context.getKoinScope()?.get<RealestateItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    private val pulseTrackerHelper: PulseTrackerHelper by lazy {
        context.getKoinScope()?.get<PulseTrackerHelper>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    private val viewingsRecyclerView: ViewingsView by ViewUtil.find(this, R.id.real_estate_viewings_recycler_view)

    init {
        inflate(context, R.layout.real_estate_viewings, this)
        // A null result skips everything, so the view stays visible but unfilled.
        presenter.state.result?.let { result ->
            result.extractViewingsData()?.run {
                setData(this@run)
                result.extractLegacySegments().also { extraSegments ->
                    val extraSegmentsContainer = findViewById<LinearLayout>(R.id.real_estate_viewings_extra_segments)

                    // Extra segments keep the view visible even with no viewings. The view is
                    // hidden only when there are no extra segments and no viewings, or when the
                    // cell has no ViewingsData at all, even if it has segments.
                    if (extraSegments.isNotEmpty()) {
                        extraSegments.forEach { it.buildView(presenter, extraSegmentsContainer) }
                    } else if (viewings.isEmpty()) {
                        visibility = GONE
                    }
                }
            } ?: run {
                visibility = GONE
            }
        }
    }

    fun ObjectResults.extractViewingsData(): ViewingsData? {
        // This returns the first RealEstateViewings entry whose data is ViewingsData. It is null
        // if the cell is missing or has no such entry.
        return get(CELL_NAME)?.content
            ?.filterIsInstance<CellContent.RealEstateViewings>()
            ?.map { it.data }
            ?.filterIsInstance<ViewingsData>()
            ?.firstOrNull()
    }

    fun ObjectResults.extractLegacySegments(): List<CellContent<*>> {
        // This returns every entry in the cell except the viewings, or an empty list when the cell
        // is absent.
        return get(CELL_NAME)?.content
            ?.filterNot { it is CellContent.RealEstateViewings }
            .orEmpty()
    }

    private fun setData(viewingsData: ViewingsData) {
        findViewById<TextView>(R.id.real_estate_viewings_global_note).apply {
            // Entries without a start time carry global notes. For example, two untimed entries
            // noting "Ring bell" plus one timed entry give the text "Ring bell". The text is
            // hidden when it is empty.
            text = viewingsData.viewings
                .filter { it.startTime == null && it.note != null }
                .map { it.note }
                .distinct()
                .joinToString("\n")

            isVisible = text.isNotEmpty()
        }
        viewingsRecyclerView.setData(viewingsData, ::onAddToCalendar)
    }

    fun onAddToCalendar() {
        // With no presenter result, isAgentAd falls back to false and the vertical to empty.
        val trackEvent = RealestateTracking.trackAddViewingToCalendar(
            adId = presenter.adId,
            isAgentAd = presenter.result?.hasExtendedProfile ?: false,
            pulseVertical = presenter.result?.pulseVertical().orEmpty()
        )
        // Both trackers fire, with the pulse event sent first.
        pulseTrackerHelper.track(trackEvent)
        presenter.tracking.trackAddToCalendar(presenter.adId)
    }
}
