/*
 * Hosts a payment page in an authenticated WebView with a toolbar and a result layout that
 * switches between progress, content and connection-error modes. The presenter's state supplies
 * the redirect URL, the confirm and cancel URL prefixes, and the WebView state saved in onDestroy
 * for the next onCreate. A custom WebViewClient turns the confirm prefix into a presenter call and
 * the cancel prefix into an error screen.
 */
package com.oblera.nmp.foundation.adinput.payment.web

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.compose.runtime.internal.StabilityInferred

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.payment.model.CreditCardPaymentConfig

import no.fenrivex.android.auth.AuthenticatedWebView
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.find
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.toolbar.FinnToolbar
import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
class PaymentWebView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ViewLifecycle {
    /**
     * Holds the toolbar's original navigation icon, captured in onCreate, so hiding the back
     * button can be undone.
     */
    private var backButtonDrawable: Drawable? = null
    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: PaymentWebPresenter by lazy {
        context.getKoinScope()?.get<PaymentWebPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<PaymentWebPresenter>()
    }
    private val webView by find<AuthenticatedWebView>(R.id.payment_web_webview)
    private val toolbar by find<FinnToolbar>(no.fenrivex.toolbar.R.id.toolbar)
    private val resultLayout by find<FinnResultLayout>(R.id.payment_web_result_layout)

    /**
     * Property initializers run in order, so reading this here resolves the presenter before the
     * layout is inflated.
     */
    private val redirectUrl = presenter.state.paymentConfig.redirectUrl

    init {
        // Inflation must come before the toolbar is read below, because the found views are
        // children of this layout.
        LayoutInflater.from(context).inflate(R.layout.payment_web, this)
        toolbar.title = resources.getString(R.string.ad_payment_title)
    }

    private val webViewClient = createWebViewClient(presenter.state.paymentConfig)

    override fun onCreate() {
        backButtonDrawable = toolbar.navigationIcon

        // Restoring first lets loadRedirectUrl compare the restored page's URL with the redirect
        // URL.
        presenter.state.webViewState?.let {
            webView.restoreState(it)
        }

        loadRedirectUrl()
    }

    override fun onDestroy() {
        // Puts the captured icon back so the toolbar keeps its back button after a confirm hid it.
        setBackButtonVisibility(true)

        // The bundle kept in presenter state is what the next onCreate restores.
        presenter.state.webViewState = Bundle().also { bundle -> webView.saveState(bundle) }
    }

    fun setBackButtonVisibility(visible: Boolean) {
        toolbar.navigationIcon = if (visible) backButtonDrawable else null
    }

    /**
     * Reads the toolbar icon itself, so this is false after a confirm URL hides the button.
     */
    fun isBackButtonVisible(): Boolean {
        return toolbar.navigationIcon != null
    }

    private fun loadRedirectUrl() {
        // If the restored page already shows the redirect URL, authentication and reload are
        // skipped and only the client is attached to this view instance.
        if (redirectUrl != webView.url) {
            val authCallback = object : AuthenticatedWebView.AuthCallback {
                override fun onSuccess() {
                    // On this path the intercepting client is installed only after authentication
                    // succeeds, just before the payment page loads.
                    webView.webViewClient = webViewClient
                    webView.loadUrl(redirectUrl)
                    resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
                }

                override fun onFailure() {
                    renderError(R.string.ad_payment_unable_to_perform) {
                        // Retry runs the whole check again, so a later success takes the normal
                        // path.
                        loadRedirectUrl()
                    }
                }
            }

            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
            webView.authenticateWebView(authCallback)
        } else {
            webView.webViewClient = webViewClient
        }
    }

    /**
     * A null retryAction, as on cancel, shows the error with no retry; the WebView is cleared so
     * the failed or cancelled page is not left behind.
     */
    private fun renderError(errorResource: Int, retryAction: (() -> Unit)?) {
        with(resultLayout.emptyStateLayout) {
            setDescription(
                FinnResultLayout.FinnResultLayoutMode.CONNECTION_ERROR,
                context.getString(errorResource),
            )
            setRetryAction(retryAction)
        }

        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.CONNECTION_ERROR)
        webView.clear()
    }

    /**
     * Both overloads funnel into handleUrlLoading; a null URL or request lets the WebView load as
     * usual.
     */
    private fun createWebViewClient(config: CreditCardPaymentConfig) = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {
            return if (url != null) handleUrlLoading(url) else false
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            return if (request != null) handleUrlLoading(request.url.toString()) else false
        }

        // True stops the WebView from loading a URL handled here, false lets it load. The confirm
        // prefix is tested first, so a URL matching both prefixes counts as a confirm.
        private fun handleUrlLoading(url: String): Boolean {
            return when {
                url.startsWith(config.webViewConfirmUrl) -> {
                    setBackButtonVisibility(false)
                    resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
                    val uri = Uri.parse(url)
                    // Copies each query parameter in URL order, keeping the first value of a
                    // repeated name; the confirm prefix followed by ?a=1&b=2 gives {a=1, b=2}.
                    val queryParameters = LinkedHashMap<String, String>()
                    for (name in uri.queryParameterNames) {
                        val value = uri.getQueryParameter(name)
                        if (value != null) {
                            queryParameters[name] = value
                        }
                    }
                    presenter.confirmPayment(context, queryParameters)
                    true
                }
                url.startsWith(config.webViewCancelUrl) -> {
                    renderError(R.string.ad_payment_cancelled, null)
                    true
                }
                else -> false
            }
        }
    }
}
