/*
 * A vertical LinearLayout declared in XML that fills itself at inflation with the result content
 * named by its segment_name attribute. It looks up the JobItemPagePresenter in the context's Koin
 * scope, or else in the root scope. If the presenter has no result yet, it adds nothing. Each
 * content item of the matching result entry builds its own views into this layout, with the
 * presenter passed along.
 */
package com.oblera.nmp.job.itempage

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.job.itempage.results.ObjectResults
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 1)
class LayoutSegment(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        // Falls back to the root Koin scope when the context has no scope of its own
        (context.getKoinScope()?.get<JobItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<JobItemPagePresenter>())
            .result?.let { results ->
                create(this, context, attrs, results)
            }
    }

    /**
     * Reads segment_name from the XML attributes and recycles the typed array right away; with no
     * name set, the view is left untouched.
     */
    fun create(view: ViewGroup, context: Context, attrs: AttributeSet, results: ObjectResults) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LayoutSegment)
        val segmentName = typedArray.getString(R.styleable.LayoutSegment_segment_name)
        typedArray.recycle()

        if (segmentName != null) {
            // Marks the group as drawing nothing itself, so only its children are drawn.
            view.setWillNotDraw(true)
            buildView(
                segmentName,
                context.getKoinScope()?.get<JobItemPagePresenter>()
                    ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<JobItemPagePresenter>(),
                view,
                results
            )
        }
    }

    fun buildView(key: String, presenter: JobItemPagePresenter, view: ViewGroup, results: ObjectResults) {
        // An unknown key or null content adds nothing, without any error.
        results[key]?.content?.run {
            forEach {
                it.buildView(presenter, view)
            }
        }
    }
}
