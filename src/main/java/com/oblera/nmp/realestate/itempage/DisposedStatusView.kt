/*
 * Shows an ad's disposed status text from an inflated layout, or hides itself when there is none.
 * The text is chosen once, on attach, from the ad view data container, with the presenter's result
 * as the fallback.
 */
package com.oblera.nmp.realestate.itempage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

class DisposedStatusView constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val adViewDataContainer: AdViewDataContainer by lazy {
        this.context.getKoinScope()?.get<AdViewDataContainer>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdViewDataContainer>()
    }
    /**
     * Uses the same scope lookup as the container. It is consulted only when the container yields
     * no disposed text.
     */
    private val presenter: RealestateItemPagePresenter by lazy {
        this.context.getKoinScope()?.get<RealestateItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<RealestateItemPagePresenter>()
    }

    private val textView: TextView by ViewUtil.find(this, R.id.text_view_disposed_text)

    init {
        View.inflate(context, R.layout.realestate_itempage_disposed_status_view, this)
    }

    /**
     * Prefers the disposed text from the container's current ad view value. The presenter result
     * is used when that value, its ad or the text is null.
     */
    private fun getStatusText() = adViewDataContainer.adViewResultSubject.value?.ad?.disposedText ?: presenter.result?.disposedText

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val statusText = getStatusText()
        // The text is set only here, so a later change in either source shows only after the view
        // is attached again.
        if (statusText != null) {
            textView.text = statusText
        } else {
            visibility = GONE
        }
    }
}
