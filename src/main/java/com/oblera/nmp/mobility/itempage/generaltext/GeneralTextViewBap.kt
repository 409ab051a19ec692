/*
 * Shows an inflated, selectable TextView that renders HTML text, and hides the whole view when
 * that text is null or blank. The Nam2DataContainer comes from the context's Koin scope, or from
 * the root Koin scope when the context has none. Once inflation finishes, the view subscribes to
 * the container's ad result subject. It keeps that subscription so it can be disposed when the
 * view detaches from the window.
 */
package com.oblera.nmp.mobility.itempage.generaltext

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.oblera.nmp.mobility.itempage.R
import io.reactivex.disposables.Disposable
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.nam2data.Nam2DataContainer
import org.koin.mp.KoinPlatformTools

class GeneralTextViewBap constructor(context: Context, attr: AttributeSet) :
    FrameLayout(context, attr) {

    private val textView: TextView by ViewUtil.find(this, R.id.object_page_view_general_info_text)
    private var disposable: Disposable? = null
    private val dataContainer: Nam2DataContainer =
        context.getKoinScope()?.get<Nam2DataContainer>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Nam2DataContainer>()

    init {
        inflate(context, R.layout.mobility_itempage_adview_general_info, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        textView.setTextIsSelectable(true)

        disposable = dataContainer.adViewResultSubject.subscribe({ adData ->
            adData.ad
        }, {})
    }

    private fun setGeneralText(generalText: String?) {

        // Blank also covers whitespace-only text such as "  ". GONE takes the view out of layout,
        // and nothing here makes it visible again.
        if (generalText == null || generalText.isBlank()) {
            visibility = View.GONE
            return
        }

        val rendered = parseHtml(generalText)
        textView.text = rendered
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }

    fun parseHtml(html: String): Spanned {
        // Legacy mode separates block-level elements such as paragraphs with two newlines.
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
