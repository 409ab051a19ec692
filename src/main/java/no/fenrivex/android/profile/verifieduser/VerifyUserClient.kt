package no.fenrivex.android.profile.verifieduser

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import no.fenrivex.userdata.UserVerification

/**
 * Follows the verification pages and ends the flow when they return to My page: verified=true is
 * a success, verified=false a failure. Leaving for any other My page link cancels.
 */
class VerifyUserClient(
    private val presenter: VerifyUserPresenter,
    private val userVerification: UserVerification,
    private val view: VerifyUserView,
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean =
        handle(request.url)

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean =
        handle(Uri.parse(url))

    private fun handle(uri: Uri): Boolean {
        if (uri.toString() == userVerification.url || uri.lastPathSegment !in MY_PAGE_SEGMENTS) {
            return false
        }
        when (uri.getQueryParameter("verified")) {
            "true" -> presenter.verificationSucceeded()
            "false" -> presenter.verificationFailed()
            else -> presenter.verificationCanceled()
        }
        return true
    }

    private companion object {
        val MY_PAGE_SEGMENTS = listOf("min-finn", "my-page")
    }
}
