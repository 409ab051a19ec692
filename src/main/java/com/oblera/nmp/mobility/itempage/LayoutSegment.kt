/*
 * Fills a vertical container with views for one named segment of the presenter's results. The
 * segment name comes from the layout's segment_name attribute, and each content item in that
 * segment adds its own views in order.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

import com.oblera.nmp.mobility.itempage.results.ObjectResults

import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

class LayoutSegment(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * If the presenter has no result yet, nothing is built and the container stays empty.
     */
    init {
        orientation = VERTICAL
        (context.getKoinScope()?.get<MobilityItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().get<MobilityItemPagePresenter>())
            .getResult()?.let { create(this, context, attrs, it) }
    }

    fun create(view: ViewGroup, context: Context, attrs: AttributeSet, result: ObjectResults) {
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.LayoutSegment)
        val segmentName: String? = array.getString(R.styleable.LayoutSegment_segment_name)
        array.recycle()
        if (segmentName != null) {
            // The container only holds child views, so its own drawing is skipped.
            view.setWillNotDraw(true)
            val presenter = context.getKoinScope()?.get<MobilityItemPagePresenter>()
                ?: KoinPlatformTools.defaultContext().get().get<MobilityItemPagePresenter>()
            buildView(segmentName, presenter, view, result)
        }
    }

    fun buildView(name: String, presenter: MobilityItemPagePresenter, container: ViewGroup, results: ObjectResults) {
        results.get(name)?.content?.forEach {
            it.buildView(presenter, container)
        }
    }
}
