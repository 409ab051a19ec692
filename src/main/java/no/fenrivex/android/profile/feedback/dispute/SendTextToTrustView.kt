/*
 * Arranges a toolbar, a subtitle and the trust send-text input as one LinearLayout, and either
 * host fills it through setupTrustView. The title is fixed and the subtitle depends on whether a
 * name was given. Through ViewLifecycle, onDestroy tells the input view to cancel its requests
 * when this view is torn down.
 */
package no.fenrivex.android.profile.feedback.dispute

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.profile.R
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.trust.feature.feedback.output.privatelisting.textinput.TrustSendTextView

class SendTextToTrustView @JvmOverloads constructor (
        context: Context, attributeSet: AttributeSet
) : LinearLayout(context, attributeSet), ViewLifecycle {

    private val toolbar: FinnToolbar by ViewUtil.find(this, no.fenrivex.toolbar.R.id.toolbar)
    private val subtitleView: TextView by ViewUtil.find(this, R.id.subtitle)
    private val sendTextView: TrustSendTextView by ViewUtil.find(this, R.id.trust_send_text_view)

    fun setupTrustView(tradeToken: String,
                       otherUserName: String?,
                       listener: TrustSendTextView.Listener
    ) {
        sendTextView.setup(tradeToken = tradeToken)
        sendTextView.listener = listener
        toolbar.setTitle(R.string.profile_reply_screen_title)
        // When the name is null, the subtitle is hidden instead of formatted, so the placeholder
        // string is never shown with null in it.
        if (otherUserName != null) {
            subtitleView.text = resources.getString(R.string.profile_reply_screen_subtitle, otherUserName)
        } else {
            subtitleView.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        // Runs only when the hosting lifecycle calls onDestroy.
        sendTextView.cancelRequests()
    }
}
