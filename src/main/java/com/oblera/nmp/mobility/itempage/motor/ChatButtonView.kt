/*
 * Builds a vertical chat card from the presenter's current result. If that result holds no chat
 * data, the card hides itself; otherwise it asks an availability service whether chat is online.
 * The init block inflates the layout and calls initBtn, which shows the loading style, subscribes,
 * and maps the response or an error to a status. setStatus then picks one of three style methods.
 * Both buttons open URLs built from the chat URL plus a goto-intent parameter, and a referrer
 * parameter when the result has a share link. The subscription is disposed when the view leaves
 * the window.
 */
package com.oblera.nmp.mobility.itempage.motor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import com.oblera.nmp.mobility.itempage.MobilityItemPagePresenter
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.motor.EDialogAvailabilityResponse
import com.oblera.nmp.mobility.itempage.models.motor.EDialogChatData
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.itempage.results.content.CellContent

import io.reactivex.disposables.Disposable

import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.koinScope
import no.fenrivex.urlcommon.FinnUrl

import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
class ChatButtonView(context: Context, attributeSet: AttributeSet? = null) : LinearLayout(context, attributeSet) {
    companion object {
        const val EDIALOG_CHAT_KEY = "edialog-chat"
    }

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: MobilityItemPagePresenter by lazy {
        context.koinScope?.get() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private val titleText: TextView by ViewUtil.find(this, R.id.edialog_title)
    private val descriptionText: TextView by ViewUtil.find(this, R.id.edialog_description)
    private val ctaButton: Button by ViewUtil.find(this, R.id.edialog_button)
    private val statusText: TextView by ViewUtil.find(this, R.id.status_text)
    private val progressBar: ProgressBar by ViewUtil.find(this, R.id.progress_indicator)
    private val bookTimeText: TextView by ViewUtil.find(this, R.id.edialog_book_time_body)
    private val bookTimeButton: Button by ViewUtil.find(this, R.id.edialog_book_time_button)

    /**
     * Holds the availability subscription so onDetachedFromWindow can dispose it; it stays null
     * when the card is hidden and initBtn never runs.
     */
    var disposable: Disposable? = null

    private val service: EDialogAvailabilityService by lazy {
        context.koinScope?.get() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    init {
        // The layout is inflated before getData and initBtn touch any of the child views.
        inflate(context, R.layout.mobility_itempage_edialog_chat_button_layout, this)
        orientation = LinearLayout.VERTICAL
        // A null from getData (no result, no entry under the key, or no EDialog cell) takes the
        // second branch, which sets GONE and starts no request.
        getData(presenter.state.result)
            ?.run {
                initBtn(this)
            }
            ?: run {
                visibility = View.GONE
            }
    }

    fun initBtn(data: EDialogChatData) {
        // The loading style is applied before subscribing, so the chat button stays disabled until
        // the service answers.
        setStatus(ChatStatus.LOADING, data)
        disposable = service.getAvailability(data.availabilityUrl).subscribe({
            when (it.availability) {
                EDialogAvailabilityResponse.Status.ONLINE -> {
                    setStatus(ChatStatus.ONLINE, data)
                }
                EDialogAvailabilityResponse.Status.OFFLINE -> {
                    setStatus(ChatStatus.OFFLINE, data)
                }
            }
        }, {
            // Any error from the availability call is styled the same way as OFFLINE.
            setStatus(ChatStatus.ERROR, data)
        })
    }

    fun getData(objectResults: ObjectResults?): EDialogChatData? {
        // Takes the first CellContent.EDialog in the entry's content and skips other cell types.
        // For example, content holding some other cell followed by two EDialog cells yields the
        // first EDialog's data. If that data is not EDialogChatData, the cast throws.
        objectResults?.get(EDIALOG_CHAT_KEY)
            ?.content
            ?.filterIsInstance<CellContent.EDialog>()
            ?.firstOrNull()
            ?.data
            ?.let {
                return it as EDialogChatData
            }
        return null
    }

    fun setStatus(status: ChatStatus, data: EDialogChatData) {
        when (status) {
            ChatStatus.ONLINE -> applyStyleAvailable(data)
            ChatStatus.LOADING -> applyStyleLoading()
            // OFFLINE and ERROR share the unavailable style, which turns the chat button into a
            // booking button.
            ChatStatus.ERROR, ChatStatus.OFFLINE -> applyStyleUnavailable(data)
        }
    }

    fun applyStyleLoading() {
        progressBar.visibility = View.VISIBLE
        ctaButton.isEnabled = false
        statusText.text = context.getString(R.string.mobility_itempage_edialog_loading_status_text)
    }

    fun applyStyleAvailable(data: EDialogChatData) {
        // The chat URL is built once here and captured by the click listener.
        val url = createChatUrl(data)
        ctaButton.isEnabled = true
        ctaButton.setOnClickListener {
            presenter.openUri(url, null)
        }
        progressBar.visibility = View.GONE
        statusText.text = statusText.context.getString(R.string.mobility_itempage_edialog_online_status_text)
        statusText.setTextColor(statusText.context.getColorCompat(R.color.indicator_online))

        // When online, the book-time row is shown as a second route alongside chat.
        val bookTimeUrl = createBookTimeUrl(data)
        bookTimeText.visibility = View.VISIBLE
        bookTimeButton.visibility = View.VISIBLE
        bookTimeButton.setOnClickListener {
            presenter.openUri(bookTimeUrl, null)
        }
    }

    fun applyStyleUnavailable(data: EDialogChatData) {
        val bookTimeUrl = createBookTimeUrl(data)
        // The main button is relabelled and retargeted to the booking URL. The status text and the
        // separate book-time row are hidden because the main button now handles booking.
        ctaButton.text = ctaButton.context.getString(R.string.mobility_itempage_edialog_book_time_text)
        ctaButton.isEnabled = true
        ctaButton.setOnClickListener {
            presenter.openUri(bookTimeUrl, null)
        }
        titleText.text = context.getString(R.string.mobility_itempage_edialog_title_unavailable)
        descriptionText.text = context.getString(R.string.mobility_itempage_edialog_body_unavailable)
        progressBar.visibility = View.GONE
        statusText.visibility = View.GONE
        bookTimeText.visibility = View.GONE
        bookTimeButton.visibility = View.GONE
    }

    fun createChatUrl(data: EDialogChatData): String {
        // The two URLs differ only in the goto intent: "queue" for chat, "message" for booking.
        return createEDialogUrl(data, "queue")
    }

    fun createBookTimeUrl(data: EDialogChatData): String {
        return createEDialogUrl(data, "message")
    }

    /**
     * With a share link S, the result is the chat URL with ed24goto set to the intent and ed24ref
     * set to S. Without a share link, only ed24goto is added.
     */
    fun createEDialogUrl(data: EDialogChatData, rawGotoIntent: String): String {
        val shareLink = presenter.getResult()?.shareLink
        val finnUrl = FinnUrl(data.chatUrl)
            .withParameter(EDIALOG_GOTO_INTENT_PARAMETER_KEY, rawGotoIntent)
        return if (shareLink != null) {
            finnUrl.withParameter(EDIALOG_REFERRER_AD_KEY_PARAMETER, shareLink).toUrlString()
        } else {
            finnUrl.toUrlString()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing here stops availability callbacks from restyling a view that is no longer
        // attached.
        disposable?.dispose()
    }
}

const val EDIALOG_GOTO_INTENT_PARAMETER_KEY = "ed24goto"
const val EDIALOG_REFERRER_AD_KEY_PARAMETER = "ed24ref"
