/*
 * Hosts the authenticated WebView of the verification flow with a progress bar and an error panel
 * inflated on demand. The presenter calls loadUrl, which authenticates the WebView before
 * installing a client tied to the presenter and loading the URL, and setErrorText, which blanks
 * the page and swaps the progress bar for the error panel. A retry click fades the panel out and
 * progress in before running the retry action.
 */
package no.fenrivex.android.profile.verifieduser

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.auth.AuthenticatedWebView
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.profile.R
import no.fenrivex.android.ui.util.effects.FinnAnimation
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.userdata.UserVerification

class VerifyUserView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewLifecycle {
    /**
     * These delegates are read on access, after init below has inflated the layout holding these
     * ids.
     */
    internal val webView: AuthenticatedWebView by ViewUtil.find(this, R.id.authenticated_webpage)
    private val progressBarView: ProgressBar by ViewUtil.find(this, R.id.progress_bar)
    private val errorLayoutStub: ViewStub? by ViewUtil.find(this, R.id.error_layout_stub)

    private var errorLayout: View? = null
    private var errorTextView: TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.verifyuserwebview, this)
    }

    private fun showProgress() {
        FinnAnimation(progressBarView)
            .fadeIn()
            .start()
        if (errorLayout != null) {
            FinnAnimation(errorLayout!!)
                .fadeOut()
                .autohide()
                .start()
        }
    }

    fun setErrorText(error: Int, retryAction: (() -> Any)?) {
        // The stub inflates only once, so the retry listener is bound on the first call and later
        // retryAction arguments are ignored.
        if (errorLayout == null) {
            errorLayout = errorLayoutStub?.inflate()
            errorTextView = errorLayout?.findViewById(no.fenrivex.styles.R.id.error_text)
            errorLayout?.visibility = View.VISIBLE
            val retryButton: View? = errorLayout?.findViewById<TextView>(no.fenrivex.styles.R.id.retry_button)

            if (retryAction != null) {
                retryButton?.visibility = View.VISIBLE
                retryButton?.setOnClickListener {
                    showProgress()
                    retryAction()
                }
            } else {
                retryButton?.visibility = View.GONE
            }
        }

        errorTextView!!.setText(error)
        // Blanking the page also changes webView.url, so a later loadUrl with the verification
        // URL, e.g. after a retry, is not skipped as already loaded.
        webView.loadUrl("about:blank")
        FinnAnimation(progressBarView).fadeOut().autohide().start()
        if (errorLayout != null) {
            FinnAnimation(errorLayout!!).fadeIn().start()
        }
    }

    fun loadUrl(presenter: VerifyUserPresenter, userVerification: UserVerification) {
        val currentUrl = webView.url
        // Skips reloading when the WebView already shows this URL; authentication failure is only
        // logged.
        if (userVerification.url != currentUrl) {
            FinnAnimation(progressBarView).fadeIn().start()
            webView.authenticateWebView(object : AuthenticatedWebView.AuthCallback {
                override fun onSuccess() {
                    webView.webViewClient = createClient(presenter, userVerification)
                    NmpLog.d(this, "loadUrl: " + userVerification.url)
                    webView.loadUrl(userVerification.url)
                }

                override fun onFailure() {
                    NmpLog.d(this, "authcallback failure")
                }
            })
        }
    }

    private fun createClient(presenter: VerifyUserPresenter, userVerification: UserVerification): WebViewClient {
        return VerifyUserClient(presenter, userVerification, this)
    }
}
