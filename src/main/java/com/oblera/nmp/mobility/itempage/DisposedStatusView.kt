/*
 * Inflates the disposed-status layout and, each time it attaches to a window, shows a disposed
 * text taken from the current ad result, or else from the presenter's result. If neither source
 * has text, the view hides itself. Both sources come from Koin lazily, so no lookup happens before
 * the first attach.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.nam2data.Nam2DataContainer

import org.koin.mp.KoinPlatformTools

class DisposedStatusView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val adViewDataContainer: Nam2DataContainer by lazy {
        context.getKoinScope()?.get<Nam2DataContainer>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Nam2DataContainer>()
    }

    private val presenter: MobilityItemPagePresenter by lazy {
        context.getKoinScope()?.get<MobilityItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<MobilityItemPagePresenter>()
    }

    private val textView: TextView by ViewUtil.find(this, R.id.text_view_disposed_text)

    init {
        inflate(context, R.layout.mobility_itempage_view_disposed_status, this)
    }

    private fun getStatusText(): String? {
        // The container's current ad wins; the presenter is asked only when that ad or its text is
        // null.
        return adViewDataContainer.adViewResultSubject.value?.ad?.disposedText
            ?: presenter.getResult()?.disposedText
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val text: String? = getStatusText()
        if (text != null) {
            textView.text = text
        } else {
            // Nothing here sets the view back to visible, so it stays gone on later attaches even
            // if text appears.
            visibility = View.GONE
        }
    }
}
