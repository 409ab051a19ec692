/*
 * Shows an ad's description, parsed from HTML, in a selectable text view. The layout is inflated
 * in the constructor, so the text view lookup works once onFinishInflate subscribes to the shared
 * ad result stream. Each emitted result either updates the text or hides the view when the
 * description is blank. The subscription is disposed when the view leaves the window.
 */
package com.oblera.nmp.realestate.itempage.generaltext

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer

import io.reactivex.disposables.Disposable

import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

class GeneralTextViewBap(context: Context, attr: AttributeSet) : FrameLayout(context, attr) {

    private var disposable: Disposable? = null

    // Falls back to the root Koin scope when the context provides none
    private val dataContainer: AdViewDataContainer = context.getKoinScope()?.get<AdViewDataContainer>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    private val textView: TextView by ViewUtil.find(this, R.id.object_page_view_general_info_text)

    init {
        inflate(context, R.layout.realestate_itempage_adview_general_info, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        textView.setTextIsSelectable(true)

        // Errors from the stream go to an empty handler, so a failed emission leaves the view as
        // it was.
        disposable = dataContainer.adViewResultSubject
            .subscribe(
                { adViewResult ->
                    setGeneralText(adViewResult.ad.descriptionUnsafe)
                },
                { }
            )
    }

    private fun setGeneralText(generalText: String?) {
        // Null, empty and whitespace-only text all hide the whole view.
        if (generalText.isNullOrBlank()) {
            this.visibility = GONE
        } else {
            textView.text = parseHtml(generalText)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }

    /**
     * Legacy mode separates block elements such as paragraphs with blank lines.
     */
    fun parseHtml(html: String): Spanned {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
