/*
 * Shows an ad's description as selectable HTML text, or hides itself when there is none. Inflation
 * in init builds the child layout, and onFinishInflate subscribes to the shared data container's
 * ad view result stream. Each emitted result is passed to setGeneralText, which renders the
 * description through parseHtml in legacy HTML mode. The subscription lives until the view is
 * detached from the window, where it is disposed.
 */
package com.oblera.nmp.job.itempage.generaltext

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.oblera.nmp.job.itempage.R
import io.reactivex.disposables.Disposable
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.nam2data.Nam2DataContainer
import org.koin.mp.KoinPlatformTools

class GeneralTextViewBap(
    context: Context,
    attr: AttributeSet,
) : FrameLayout(context, attr) {

    private val textView: TextView by ViewUtil.find(this, R.id.object_page_view_general_info_text)
    private var disposable: Disposable? = null

    // Falls back to the root Koin scope when the context has no scope of its own
    private val dataContainer: Nam2DataContainer = context.getKoinScope()?.get<Nam2DataContainer>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()

    /**
     * Adding the layout's children here means the text view exists before onFinishInflate resolves
     * textView.
     */
    init {
        inflate(context, R.layout.job_itempage_adview_general_info, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        textView.setTextIsSelectable(true)
        disposable = dataContainer.adViewResultSubject
            .subscribe({ adViewData -> setGeneralText(adViewData.ad.descriptionUnsafe) }) { }
    }

    private fun setGeneralText(generalText: String?) {
        // Blank text such as "  " counts as empty, so the view is hidden rather than showing
        // whitespace.
        if (generalText.isNullOrBlank()) {
            visibility = View.GONE
        } else {
            textView.text = parseHtml(generalText)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }

    fun parseHtml(html: String): Spanned {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
