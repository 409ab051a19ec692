package no.fenrivex.objectpage.generaltext

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import io.reactivex.disposables.Disposable
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.verticals.R
import org.koin.mp.KoinPlatformTools

class GeneralTextViewBap @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet
) : FrameLayout(context, attr) {

    private val textView: TextView by ViewUtil.find(this, R.id.object_page_view_general_info_text)

    /**
     * Uses the root Koin scope when the context has no scope of its own.
     */
    private val dataContainer = context.getKoinScope()?.get<AdViewDataContainer>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdViewDataContainer>()

    init {
        // Inflates the layout in init; textView is found lazily on first use, after this.
        inflate(context, R.layout.adview_general_info, this)
    }

    private var disposable: Disposable? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Enable text selection
        textView.setTextIsSelectable(true)

        // The empty error handler keeps stream errors from reaching RxJava's global handler.
        disposable = dataContainer.adViewResultSubject.subscribe(
            { adViewData -> adViewData.ad },
            {}
        )
    }

    private fun setGeneralText(generalText: String?) {
        // Null or blank text hides the whole view.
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

    private fun parseHtml(html: String): Spanned {
        // Legacy mode separates block-level elements with blank lines.
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

}
