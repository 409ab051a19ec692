/*
 * A compound view with a text input and a send button, whose presenter setup builds from a trade
 * token and a Koin-resolved data source. A click before setup throws, and clicks while a request
 * is in progress are ignored. The presenter sets requestInProgress and
 * requestCompletedSuccessfully. Their setters swap the button label for the loader and recompute
 * whether the button is enabled, as every text change also does.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting.textinput

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView

import no.fenrivex.android.ui.text.onTextChanged
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.FinnTextInputLayout
import no.fenrivex.trust.R
import no.fenrivex.trust.core.ui.LoaderView
import no.fenrivex.trust.core.ui.TrustBaseView
import no.fenrivex.dna.R as DS

import org.koin.mp.KoinPlatformTools

class TrustSendTextView : TrustBaseView, SendTextPresenter.Ui {

    private var presenter: SendTextPresenter? = null

    override var listener: Listener? = null

    internal val sendButton by ViewUtil.find<TextView>(this, R.id.button_send)
    private val commentInput: FinnTextInputLayout by ViewUtil.find(this, R.id.text_input_view)
    private val inputField: EditText by ViewUtil.find(this, R.id.input_field)
    private val loader: LoaderView by ViewUtil.find(this, R.id.loader)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // This must run before sendButton and inputField are touched below, since they are found
        // among the inflated children.
        LayoutInflater.from(context).inflate(R.layout.trust_send_text_view, this, true)

        sendButton.setOnClickListener {
            if (!requestInProgress) {
                (
                    presenter
                        ?.sendButtonClicked(inputField.text.toString())
                        ?: throw IllegalStateException("The view was not setup, use ${TrustSendTextView::class.java.simpleName}.setup()")
                    )
            }
        }

        // This sets the initial state: empty text has length 0, so the button starts disabled.
        updateButtonState()

        inputField.onTextChanged {
            updateButtonState()
        }
    }

    fun setup(tradeToken: String) {
        // Falls back to the root Koin scope when the context has no scope of its own
        val dataSourceWrite: ReplyApiDataSourceWrite = context.getKoinScope()?.get<ReplyApiDataSourceWrite>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ReplyApiDataSourceWrite>()
        presenter = SendReplyPresenter(
            tradeToken = tradeToken,
            dataSourceWrite = dataSourceWrite,
            view = this
        )

        commentInput.setHelperText(resources.getString(R.string.trust_reply_comment_explanation))
    }

    internal fun updateButtonState() {
        val maxLength = commentInput.counterMaxLength
        val textLength = inputField.text.toString().length
        // With counterMaxLength 500, a text of 0 or 501 characters disables the button, and once a
        // reply has succeeded the button stays disabled whatever the text.
        val textOK = textLength in 1..maxLength
        sendButton.isEnabled = textOK && !requestCompletedSuccessfully
    }

    private fun crossfadeLoader(hide: Boolean) {
        sendButton.setText("")
        // The callback restores the send label when hide is true and otherwise keeps it empty
        // behind the loader.
        loader.crossfade(hide) {
            if (hide) {
                sendButton.setText(DS.string.send)
            } else {
                sendButton.setText("")
            }
        }
    }

    override var requestInProgress: Boolean = false
        set(value) {
            field = value
            // A value of true shows the loader (hide = false); false hides it and brings the label
            // back.
            crossfadeLoader(!requestInProgress)
            updateButtonState()
        }

    override var requestCompletedSuccessfully: Boolean = false
        set(value) {
            field = value
            updateButtonState()
        }

    /**
     * This cancels a pending send through the presenter and does nothing before setup.
     */
    fun cancelRequests() {
        presenter?.cancelRequest()
    }

    interface Listener {

        fun onSuccess()

        fun onError()
    }
}
