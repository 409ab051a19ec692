/*
 * Hosts a TimelineView that shows the presenter's timeline content and stays hidden until content
 * exists. The presenter gets the context and the AdViewDataContainer from Koin at construction.
 * onFinishInflate starts loading and subscribes to the content. onDetachedFromWindow disposes all
 * subscriptions through the presenter.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.find
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

class NewConstructionTimelineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val timelineView: TimelineView by find(R.id.timeline)

    // Falls back to the root Koin scope when the context has no scope of its own
    private val presenter =
        NewConstructionTimelinePresenter(
            context,
            context.getKoinScope()?.get<AdViewDataContainer>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdViewDataContainer>(),
        )

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.realestate_itempage_new_construction_timeline_view, this, true)
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        // Hidden by default, so ads whose detail kind yields no timeline show nothing.
        visibility = GONE
        presenter.onLoad()
        presenter.timelineViewModel
            .subscribe {
                // Each emission replaces the whole content and then reveals the view.
                timelineView.content = it
                visibility = VISIBLE
            }.addTo(presenter.disposable)
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.onSave()
    }
}
