/*
 * Shows a credit card payment page in an authenticated web view and turns navigations to the
 * confirm or cancel URLs into app actions. Presenter state supplies the payment config and keeps
 * the web view's saved state between onDestroy and the next onCreate. loadRedirectUrl
 * authenticates, then loads the redirect URL, while the result layout switches between progress,
 * page and error modes. A confirm URL has its query parameters copied onto the payment confirm URL
 * and passed to the presenter; a cancel URL shows an error with no retry. The toolbar's own back
 * icon is captured in onCreate so it can be hidden during confirmation and shown again later.
 */
package no.fenrivex.adinput.payment.web

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.adinput.R
import no.fenrivex.adinput.payment.model.CreditCardPaymentConfig
import no.fenrivex.android.auth.AuthenticatedWebView
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.CONNECTION_ERROR
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.PROGRESS
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.RESULT
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.urlcommon.MutableFinnUrl
import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
class PaymentWebView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs), ViewLifecycle {

    // Resolved from the context's Koin scope, falling back to the root scope
    internal val presenter: PaymentWebPresenter by lazy {
        context.getKoinScope()?.get<PaymentWebPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<PaymentWebPresenter>()
    }
    private val webView: AuthenticatedWebView by ViewUtil.find(this, R.id.payment_web_webview)
    private val toolbar: FinnToolbar by ViewUtil.find(this, no.fenrivex.toolbar.R.id.toolbar)
    internal val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.payment_web_result_layout)

    /**
     * Read once at construction; both the "already showing" check and the load use this value.
     */
    private val redirectUrl: String = presenter.state.paymentConfig.redirectUrl

    init {
        // The toolbar lookup below can only find the toolbar after this inflation adds the
        // layout's children.
        LayoutInflater.from(context).inflate(R.layout.payment_web, this)
        toolbar.title = resources.getString(R.string.ad_payment_title)
    }

    /**
     * Holds the toolbar's own navigation icon, captured in onCreate; until then, showing the back
     * button sets the icon to null.
     */
    private var backButtonDrawable: Drawable? = null
    override fun onCreate() {
        backButtonDrawable = toolbar.navigationIcon
        // Restores the history saved by an earlier onDestroy, so loadRedirectUrl can compare the
        // restored page with the redirect URL.
        presenter.state.webViewState?.let {
            webView.restoreState(it)
        }
        loadRedirectUrl()
    }

    override fun onDestroy() {
        // Puts the back icon back, so the toolbar is not left without it after a confirm.
        setBackButtonVisibility(true)
        val state = presenter.state
        val bundle = Bundle()
        // The bundle is stored in presenter state, which outlives this view, and is read back in
        // onCreate.
        webView.saveState(bundle)
        state.webViewState = bundle
    }

    /**
     * Built once per view, capturing the config and holding the confirm and cancel rules.
     */
    private val webViewClient = createWebViewClient(presenter.state.paymentConfig)

    fun setBackButtonVisibility(visible: Boolean) {
        toolbar.navigationIcon = if (visible) backButtonDrawable else null
    }

    /**
     * Read from the toolbar itself, so it is false after setBackButtonVisibility(false) or when
     * there was no icon to capture.
     */
    val isBackButtonVisible: Boolean
        get() = toolbar.navigationIcon != null

    internal fun loadRedirectUrl() {
        // Skips authentication and reload when the web view already shows the redirect URL.
        if (redirectUrl != webView.url) {
            resultLayout.setResultMode(PROGRESS)
            webView.authenticateWebView(
                object : AuthenticatedWebView.AuthCallback {
                    override fun onSuccess() {
                        // On a fresh load the intercepting client is attached only after authentication succeeds,
                        // so confirm and cancel URLs are caught only from then on.
                        webView.webViewClient = webViewClient
                        webView.loadUrl(redirectUrl)
                        resultLayout.setResultMode(RESULT)
                    }

                    override fun onFailure() {
                        // Retry runs the whole authentication and load again.
                        renderError(R.string.ad_payment_unable_to_perform) {
                            loadRedirectUrl()
                        }
                    }
                }
            )
        } else {
            // The page is already showing, so the intercepting client is attached at once, with no
            // new authentication or reload.
            webView.webViewClient = webViewClient
        }
    }

    internal fun renderError(errorResource: Int, retryAction: (() -> Unit)?) {
        resultLayout.emptyStateLayout.apply {
            setDescription(CONNECTION_ERROR, context.getString(errorResource))
            setRetryAction(retryAction)
        }
        resultLayout.setResultMode(CONNECTION_ERROR)
        // Clears the web view content behind the error screen.
        webView.clear()
    }

    private fun createWebViewClient(config: CreditCardPaymentConfig): WebViewClient {
        return object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Both overloads pass to the same handler; a null request or URL returns false, so
                // the web view loads it normally.
                return request?.let {
                    handleUrlLoading(it.url.toString())
                } ?: false
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return url?.let {
                    handleUrlLoading(it)
                } ?: false
            }

            private fun handleUrlLoading(url: String): Boolean {
                when {
                    // Prefix match, so a confirm URL that ends in a query string still matches.
                    url.startsWith(config.webViewConfirmUrl) -> {
                        // The back button is hidden and progress is shown while the presenter
                        // confirms the payment.
                        setBackButtonVisibility(false)
                        resultLayout.setResultMode(PROGRESS)
                        val confirmUrl = buildConfirmUrlWithParamsFrom(url, config.paymentConfirmUrl)
                        presenter.confirmPayment(context, confirmUrl)
                        // Returning true stops the web view from loading the confirm URL itself.
                        return true
                    }
                    url.startsWith(config.webViewCancelUrl) -> {
                        // A null retry action gives the cancel screen no retry.
                        renderError(R.string.ad_payment_cancelled, null)
                        return true
                    }
                    else -> return false
                }
            }

            private fun buildConfirmUrlWithParamsFrom(loadedUrl: String, confirmUrl: String): String {
                // For example, a loaded URL with the query orderId=42 gives the payment confirm
                // URL with orderId=42 added.
                return MutableFinnUrl(confirmUrl)
                    .withParametersFrom(MutableFinnUrl(loadedUrl))
                    .toString()
            }
        }
    }
}
