/*
 * Builds the viewings section of a real estate object page from the presenter's current result. On
 * creation it inflates its layout and takes the first ViewingsData found in the "viewings" cell.
 * It shows the notes of undated viewings as one global note and hands the data to ViewingsView.
 * Any other content in that cell is rendered into an extra segment container. The section hides
 * itself when the cell has no viewings data, or when it has no viewings and no other segments.
 */
package no.fenrivex.objectpage.realestate.viewings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.ObjectPagePresenter
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.objectpage.results.content.CellContent
import no.fenrivex.realestate.R
import no.fenrivex.realestate.viewings.legacy.ViewingsData
import no.fenrivex.realestate.viewings.legacy.ViewingsView

import org.koin.mp.KoinPlatformTools

class RealEstateViewingsView(
    context: Context,
    attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs) {
    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: ObjectPagePresenter by lazy {
        context.getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ObjectPagePresenter>()
    }
    private val viewingsRecyclerView: ViewingsView by ViewUtil.find(this, R.id.real_estate_viewings_recycler_view)

    init {
        // Inflation must come first, because every findViewById below reads children that this
        // call adds.
        inflate(context, R.layout.real_estate_viewings, this)

        // If the presenter has no result yet, nothing is filled in and the view stays visible.
        presenter.state.result?.let { result ->
            extractViewingsData(result)?.let {
                setData(it)
                val otherSegments = extractLegacySegments(result)
                val segmentContainer =
                    findViewById<LinearLayout>(R.id.real_estate_viewings_extra_segments)

                // For example, data with zero viewings but one other segment keeps the section
                // visible.
                if (otherSegments.isNotEmpty()) {
                    otherSegments.forEach { contentSegment: CellContent<*> ->
                        contentSegment.buildView(
                            presenter,
                            segmentContainer
                        )
                    }
                } else if (it.viewings.isEmpty()) {
                    visibility = View.GONE
                }
            } ?: run { visibility = View.GONE }
        }
    }

    private fun extractViewingsData(objectResults: ObjectResults): ViewingsData? {
        // Returns null when the cell is absent, or when none of its RealEstateViewings entries
        // carries ViewingsData.
        return objectResults[CELL_NAME]?.content
            ?.filterIsInstance<CellContent.RealEstateViewings>()
            ?.map {
                it.data
            }
            ?.filterIsInstance<ViewingsData>()
            ?.firstOrNull()
    }

    private fun extractLegacySegments(objectResults: ObjectResults): List<CellContent<*>> {
        return objectResults[CELL_NAME]?.content
            ?.filterNot {
                it is CellContent.RealEstateViewings
            }
            ?: emptyList()
    }

    private fun setData(data: ViewingsData) {
        // Two undated viewings that both note "By appointment" give a single line, because toSet
        // drops repeats and keeps first-seen order.
        val globalNote: String =
            data.viewings.filter { it.startTime == null && it.note != null }
                .map { it.note }
                .toSet()
                .joinToString("\n")

        findViewById<TextView>(R.id.real_estate_viewings_global_note).apply {
            text = globalNote
            visibility = when (globalNote.isNotEmpty()) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        }

        // Passes onAddToCalendar to ViewingsView as its callback.
        viewingsRecyclerView.setData(data) {
            onAddToCalendar()
        }
    }

    internal fun onAddToCalendar() {
        // Without a result, the extended-profile flag is reported as false.
        RealestateTracking.trackAddViewingToCalendar(
            context,
            presenter.adId,
            presenter.result?.hasExtendedProfile ?: false,
            presenter.result?.pulseVertical().orEmpty()
        )

        presenter.tracking.trackAddToCalendar(adId = presenter.adId)
    }

    companion object {

        const val CELL_NAME = "viewings"
    }
}
