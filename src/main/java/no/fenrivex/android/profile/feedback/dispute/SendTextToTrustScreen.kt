/*
 * Presents the same send-text form as SendTextToTrustFragment, but as a ViewModelScreen whose two
 * constructor fields carry Jackson @JsonProperty annotations. It inflates
 * send_text_to_trust_screen and wires SendTextToTrustView with the token, optional name and a
 * listener that shows a Snackbar and goes back on success. It also requests adjust-resize so the
 * keyboard shrinks the layout instead of covering the input.
 */
package no.fenrivex.android.profile.feedback.dispute

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.android.material.snackbar.Snackbar
import no.fenrivex.android.navigation.finnflow.ViewModelScreen
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.R
import no.fenrivex.trust.feature.feedback.output.privatelisting.textinput.TrustSendTextView

class SendTextToTrustScreen(
    @JsonProperty val tradeToken: String,
    @JsonProperty val otherUserName: String?
) : ViewModelScreen<SendTextToTrustView, SendTextToTrustScreen> () {
    override fun getViewResource(): Int = R.layout.send_text_to_trust_screen

    override fun onCreateView(context: Context, container: ViewGroup?): View {
        val view = super.onCreateView(context, container)
        // Unlike the fragment, this is a hard cast, so a layout whose root is not
        // SendTextToTrustView throws ClassCastException here.
        val sendTextToTrustScreenView = view as SendTextToTrustView

        sendTextToTrustScreenView.setupTrustView(
            tradeToken = tradeToken,
            otherUserName = otherUserName,
            listener = object : TrustSendTextView.Listener {
                override fun onError() {
                    Snackbar.make(view, R.string.profile_text_sending_error, Snackbar.LENGTH_SHORT).show()
                }

                override fun onSuccess() {
                    Snackbar.make(view, R.string.profile_reply_sent_successfully, Snackbar.LENGTH_SHORT).show()
                    // Uses the context passed to onCreateView, which the listener captures.
                    context.getNavigator().goBack(context)
                }
            }
        )
        return view
    }

    override fun getWindowSoftInputMode(): Int {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }
}
