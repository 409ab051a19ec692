/*
 * The comment form as a vertical LinearLayout. The init block inflates the layout into this view,
 * and the views are then reached through find delegates. configure fills the texts and wires the
 * send button, and it must run before the form is usable. When onSend fires, the caller reads
 * textInput, which turns blank input into null.
 */
package no.fenrivex.feedback

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.setTextHideEmpty

/**
 * The comment step of a feedback form: title, body, a text field and a send button.
 */
class FeedbackCommentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val titleView: TextView by find(R.id.feedback_comment_title)
    private val bodyView: TextView by find(R.id.feedback_comment_body)
    private val inputView: EditText by find(R.id.feedback_comment_input)
    private val sendButton: Button by find(R.id.feedback_comment_send)

    /** The typed comment, or null when none was typed. */
    val textInput: String?
        get() = inputView.text?.toString()?.takeIf { it.isNotBlank() }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.feedback_comment_layout, this, true)
    }

    fun configure(config: FeedbackCommentConfig, onSend: () -> Unit) {
        titleView.setTextHideEmpty(config.title)
        bodyView.setTextHideEmpty(config.body)
        inputView.hint = config.hint
        sendButton.text = config.actionText
        // With requireComment, send starts disabled and the watcher below enables it only for
        // non-blank text, so typing three spaces keeps it off.
        sendButton.isEnabled = !config.requireComment
        if (config.requireComment) {
            inputView.doAfterTextChanged { sendButton.isEnabled = !it.isNullOrBlank() }
        }
        // Without requireComment, send works on an empty field, and textInput then returns null.
        sendButton.setOnClickListener { onSend() }
    }

    fun setInputHint(hint: String) {
        inputView.hint = hint
    }
}
