/*
 * Shows the short summary of a new-construction ad and stays hidden until one arrives. The
 * presenter is built at construction from the AdViewDataContainer found through Koin.
 * onFinishInflate starts the presenter and subscribes to its text. onDetachedFromWindow disposes
 * both subscriptions through the presenter's shared disposable.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.summary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import no.fenrivex.android.util.addTo
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.FinnTextView
import org.koin.mp.KoinPlatformTools

class NewConstructionSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val summaryView: FinnTextView by lazy { findViewById(R.id.summary) }

    // Falls back to the root Koin scope when the context has no scope of its own
    private val presenter =
        NewConstructionSummaryPresenter(
            context.getKoinScope()
                ?.get<AdViewDataContainer>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdViewDataContainer>(),
        )

    init {
        orientation = VERTICAL
        LayoutInflater.from(context)
            .inflate(R.layout.realestate_itempage_new_construction_summary_view, this, true)
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        // Starts hidden, and only renderSummary makes it visible, so ads without a summary show
        // nothing.
        visibility = GONE
        presenter.onLoad()
        // The BehaviorSubject replays a summary that was already emitted. This subscription goes
        // into the presenter's disposable so that onSave ends it too.
        presenter.summaryViewModel.subscribe(::renderSummary).addTo(presenter.disposable)
    }

    private fun renderSummary(summary: String) {
        summaryView.text = summary
        // Marks the title view from the inflated layout as an accessibility heading once there is
        // content to show.
        ViewCompat.setAccessibilityHeading(findViewById(R.id.title), true)
        visibility = VISIBLE
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposes the data subscription and the render subscription together.
        presenter.onSave()
    }
}
