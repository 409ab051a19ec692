/*
 * Hosts the reply-to-trust text form in a navigation-component fragment. It inflates the shared
 * send_text_to_trust_screen layout. Once the view exists, it passes the trade token and optional
 * user name from its navigation arguments to SendTextToTrustView, together with a listener that
 * reports the outcome in a Snackbar and navigates back on success. createDeeplink builds the URI
 * that carries the same two values as query parameters.
 */
package no.fenrivex.android.profile.feedback.dispute

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.snackbar.Snackbar
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.R
import no.fenrivex.trust.feature.feedback.output.privatelisting.textinput.TrustSendTextView

class SendTextToTrustFragment : Fragment() {

    /**
     * Read lazily from the fragment's argument Bundle through
     * SendTextToTrustFragmentArgs.fromBundle, so the first access in onViewCreated is where a
     * missing key throws.
     */
    private val args: SendTextToTrustFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.send_text_to_trust_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view as? SendTextToTrustView)?.let { sendTextToTrustScreenView ->
            sendTextToTrustScreenView.setupTrustView(
                tradeToken = args.tradeToken,
                otherUserName = args.otherUserName,
                listener = object : TrustSendTextView.Listener {
                    override fun onError() {
                        Snackbar.make(sendTextToTrustScreenView, R.string.profile_text_sending_error, Snackbar.LENGTH_SHORT).show()
                    }

                    override fun onSuccess() {
                        Snackbar.make(sendTextToTrustScreenView, R.string.profile_reply_sent_successfully, Snackbar.LENGTH_SHORT).show()
                        // context is null after the fragment detaches, so the Snackbar can still
                        // show while the back navigation is skipped.
                        context?.let {
                            it.getNavigator().goBack(it)
                        }
                    }
                }
            )
        }
    }

    companion object {
        fun createDeeplink(tradeToken: String, otherUserName: String?): Uri =
            Uri.Builder()
                .encodedPath("app://profile/send-text-to-trust")
                .appendQueryParameter("tradeToken", tradeToken)
                .apply { if (otherUserName != null) appendQueryParameter("otherUserName", otherUserName) }
                .build()
    }
}
