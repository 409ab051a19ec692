/*
 * Shows an ad's disposed text when attached to a window and hides itself when there is none. The
 * text comes from the shared ad view data, with the presenter's result as a fallback.
 */
package com.oblera.nmp.job.itempage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.Nam2DataContainer
import org.koin.mp.KoinPlatformTools

class DisposedStatusView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Resolved on first use from the context's Koin scope, or from the global root scope when the
     * context has none.
     */
    private val adViewDataContainer: Nam2DataContainer by lazy {
        context.getKoinScope()?.get() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private val presenter: JobItemPagePresenter by lazy {
        context.getKoinScope()?.get() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private val textView by ViewUtil.find<TextView>(this, R.id.text_view_disposed_text)

    init {
        inflate(context, R.layout.job_itempage_view_disposed_status, this)
    }

    /**
     * The text is read only at attach time, so later data changes do not update it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val displayDate = statusText
        if (displayDate != null) {
            textView.text = displayDate
        } else {
            visibility = View.GONE
        }
    }

    private val statusText: String?
        get() {
            val adViewData: AdViewData? = adViewDataContainer.adViewResultSubject.value

            // Uses the ad view data's disposed text first. A missing subject value, ad or text
            // falls back to the presenter.
            return adViewData?.ad?.disposedText ?: presenter.result?.disposedText
        }
}
