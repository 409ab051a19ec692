/*
 * Fills a vertical layout with one named segment of the presenter's object results, chosen by the
 * segment_name XML attribute. At construction it resolves the presenter from the context's Koin
 * scope, falling back to the root scope. If results exist, it asks each cell content of that
 * segment to build its views into this layout.
 */
package no.fenrivex.objectpage

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.verticals.R
import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 1)
internal class LayoutSegment(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
        val presenter: ObjectPagePresenter = context.getKoinScope()?.get()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
        // With no results nothing is built, and the layout stays empty.
        presenter.result?.let { results -> create(this, context, attrs, results) }
    }

    private fun create(view: ViewGroup, context: Context, attrs: AttributeSet, results: ObjectResults) {
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.LayoutSegment)
        val segmentName = styledAttributes.getString(R.styleable.LayoutSegment_segment_name)
        styledAttributes.recycle()
        segmentName?.run {
            // Set only when a segment name is given, so the layout draws nothing itself and just
            // hosts the built children.
            view.setWillNotDraw(true)
            val presenter: ObjectPagePresenter = context.getKoinScope()?.get()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
            buildView(segmentName, presenter, view, results)
        }
    }

    /**
     * A name with no matching entry in the results adds no children.
     */
    private fun buildView(name: String, presenter: ObjectPagePresenter, container: ViewGroup, results: ObjectResults) =
        results[name]?.content?.forEach { cellContent -> cellContent.buildView(presenter, container) }
}
