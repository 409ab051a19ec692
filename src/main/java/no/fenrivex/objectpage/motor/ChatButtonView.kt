/*
 * Shows a chat call-to-action whose content depends on a live availability check. On construction
 * it reads chat data from the presenter's current results and hides itself if there is none.
 * Otherwise it shows a loading state while the injected service fetches availability. The response
 * goes through setStatus to one of three styling methods, which swap texts, visibility and click
 * targets built by createEDialogUrl. The one subscription is kept in a field and disposed when the
 * view is detached.
 */
package no.fenrivex.objectpage.motor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import io.reactivex.disposables.Disposable
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.objectpage.ObjectPagePresenter
import com.oblera.nmp.mobility.itempage.models.motor.EDialogAvailabilityResponse
import com.oblera.nmp.mobility.itempage.models.motor.EDialogChatData
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.objectpage.results.content.CellContent
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.urlcommon.FinnUrl
import no.fenrivex.verticals.R
import org.koin.mp.KoinPlatformTools

internal class ChatButtonView(context: Context, attributeSet: AttributeSet? = null) :
    LinearLayout(context, attributeSet) {

    /**
     * Holds the availability subscription so onDetachedFromWindow can dispose it; it is set only
     * in initBtn.
     */
    private var disposable: Disposable? = null

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: ObjectPagePresenter by lazy {
        getContext().getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ObjectPagePresenter>()
    }
    private val service: EDialogAvailabilityService by lazy {
        context.getKoinScope()?.get<EDialogAvailabilityService>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<EDialogAvailabilityService>()
    }

    private val titleText by ViewUtil.find<TextView>(this, R.id.edialog_title)
    private val descriptionText by ViewUtil.find<TextView>(this, R.id.edialog_description)
    private val ctaButton by ViewUtil.find<Button>(this, R.id.edialog_button)
    private val statusText by ViewUtil.find<TextView>(this, R.id.status_text)
    private val progressBar by ViewUtil.find<ProgressBar>(this, R.id.progress_indicator)
    private val bookTimeText by ViewUtil.find<TextView>(this, R.id.edialog_book_time_body)
    private val bookTimeButton by ViewUtil.find<Button>(this, R.id.edialog_book_time_button)

    init {
        // The child views that every styling method touches exist only after this inflation, so it
        // must come before the status handling below.
        inflate(context, R.layout.edialog_chat_button_layout, this)
        orientation = VERTICAL

        val data = getData(presenter.state.result)
        if (data != null) {
            initBtn(data)
        } else {
            // Without eDialog data the whole view is hidden and no availability request is made.
            visibility = View.GONE
        }
    }

    private fun initBtn(data: EDialogChatData) {
        // The loading style is applied before subscribing, so the button stays disabled until a
        // response arrives.
        setStatus(ChatStatus.LOADING, data)

        disposable = service.getAvailability(data.availabilityUrl)
            .subscribe({
                // Statuses other than ONLINE and OFFLINE fall through unchanged, which leaves the
                // loading style in place.
                when (it.availability) {
                    EDialogAvailabilityResponse.Status.ONLINE -> setStatus(ChatStatus.ONLINE, data)
                    EDialogAvailabilityResponse.Status.OFFLINE -> setStatus(ChatStatus.OFFLINE, data)
                    else -> {
                    }
                }
            }, {
                // Any error from the availability call is styled like OFFLINE, offering the
                // book-time link instead of chat.
                setStatus(ChatStatus.ERROR, data)
            })
    }

    private fun getData(objectResults: ObjectResults?): EDialogChatData? {
        // Returns the data of the first EDialog cell under the edialog-chat key. The result is
        // null when the results are null, the key is absent, or no cell of that type exists.
        return objectResults?.get(EDIALOG_CHAT_KEY)?.content?.asSequence()
            ?.filterIsInstance<CellContent.EDialog>()?.firstOrNull()?.data
    }

    private fun setStatus(status: ChatStatus, data: EDialogChatData) {
        when (status) {
            ChatStatus.ONLINE -> {
                applyStyleAvailable(data)
            }
            ChatStatus.OFFLINE, ChatStatus.ERROR -> {
                applyStyleUnavailable(data)
            }
            ChatStatus.LOADING -> {
                applyStyleLoading()
            }
        }
    }

    /**
     * Only shows the spinner, disables the button and sets the status text; it does not undo
     * changes made by the other styles.
     */
    private fun applyStyleLoading() {
        with(progressBar) {
            isVisible = true
        }
        with(ctaButton) {
            isEnabled = false
        }
        with(statusText) { text = context.getString(R.string.edialog_loading_status_text) }
    }

    private fun applyStyleAvailable(data: EDialogChatData) {

        val startChatUrl = createChatUrl(data)

        with(ctaButton) {
            isEnabled = true
            setOnClickListener { presenter.openUri(startChatUrl, null) }
        }
        with(progressBar) {
            isGone = true
        }
        with(statusText) {
            text = context.getString(R.string.edialog_online_status_text)
            setTextColor(context.getColorCompat(R.color.indicator_online))
        }

        val bookTimeUrl = createBookTimeUrl(data)

        // The online state offers both the chat and book-time actions; the unavailable style hides
        // these two views again.
        with(bookTimeText) { isVisible = true }
        with(bookTimeButton) {
            isVisible = true
            setOnClickListener { presenter.openUri(bookTimeUrl, null) }
        }
    }

    private fun applyStyleUnavailable(data: EDialogChatData) {

        val bookTimeUrl = createBookTimeUrl(data)

        with(ctaButton) {
            // When chat is unavailable, the main button is reused to open the book-time link, and
            // the title and description switch to the unavailable wording.
            setText(context.getString(R.string.edialog_book_time_text))
            isEnabled = true
            setOnClickListener { presenter.openUri(bookTimeUrl, null) }
        }

        with(titleText) {
            text = context.getString(R.string.edialog_title_unavailable)
        }
        with(descriptionText) {
            text = context.getString(R.string.edialog_body_unavailable)
        }

        with(progressBar) {
            isGone = true
        }
        with(statusText) {
            isGone = true
        }

        with(bookTimeText) { isGone = true }
        with(bookTimeButton) { isGone = true }
    }

    private fun createChatUrl(data: EDialogChatData): String = createEDialogUrl(data, "queue")

    private fun createBookTimeUrl(data: EDialogChatData): String = createEDialogUrl(data, "message")

    private fun createEDialogUrl(data: EDialogChatData, destination: String): String {
        // Chat and book-time links differ only in the ed24goto value, queue or message. ed24ref is
        // appended only when the presenter's result has a share link, so without one the URL
        // carries just ed24goto.
        val shareLink = presenter.result?.shareLink
        val baseUrl = FinnUrl(data.chatUrl)
            .withParameter("ed24goto", destination)
        if (shareLink != null) {
            return baseUrl.withParameter("ed24ref", shareLink).toUrlString()
        } else {
            return baseUrl.toUrlString()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing on detach stops the callbacks from restyling a view that has left the window.
        // The field is null if init hid the view.
        disposable?.dispose()
    }

    companion object {
        const val EDIALOG_CHAT_KEY = "edialog-chat"
    }

}
