/*
 * Drives the payment step of the ad input flow as a view that reacts to events published by its
 * view model. A PaymentStarted event records the payment id and sends the user either to an
 * external app through a deeplink or into an authenticated web view. A PaymentStatusReceived event
 * records the id and status, then either hands off to the navigator on success or shows a status
 * screen. Payment id, status, order and ad data and the saved web view state all live on the
 * presenter's state object, which this view reads and writes instead of keeping its own copies.
 * onCreate starts or re-renders the payment, and regaining window focus re-checks the status after
 * the user returns from the payment.
 */
package com.oblera.nmp.foundation.adinput.payment.processing

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import com.oblera.nmp.foundation.adinput.payment.model.PaymentConfig
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus

import io.reactivex.disposables.CompositeDisposable

import no.fenrivex.android.auth.AuthenticatedWebView
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.EMPTY
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.PROGRESS
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.RESULT
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.toolbar.FinnToolbar

import org.koin.android.ext.android.getKoinScope as getActivityKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class PaymentProcessingView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ViewLifecycle {
  // Resolved from the hosting activity's ViewModelStore
  private val viewModel: PaymentProcessingViewModel =
    (ActivityUtils.getActivity(this) as FragmentActivity).let { activity ->
      resolveViewModel(
        PaymentProcessingViewModel::class,
        activity.viewModelStore,
        extras = activity.defaultViewModelCreationExtras,
        scope = activity.getActivityKoinScope()
      )
    }

  /**
   * Uses the context's Koin scope when one exists and falls back to the root scope only when that
   * scope is null; a failed lookup inside an existing scope is not caught here.
   */
  private val presenter by lazy {
    context.getKoinScope()
      ?.get<PaymentProcessingPresenter>()
      ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<PaymentProcessingPresenter>()
  }

  private val adInputNavigator: AdInputNavigator by lazy {
    GlobalContext.get().scopeRegistry.rootScope.get()
  }

  private val webView: AuthenticatedWebView by ViewUtil.find(this, R.id.payment_processing_webview)
  private val toolbar: FinnToolbar by ViewUtil.find(this, no.fenrivex.toolbar.R.id.toolbar)
  private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.payment_processing_result_layout)
  /**
   * Fixed at EMPTY, so the status screen's button and texts are both configured on and displayed
   * through the empty-state mode of the result layout.
   */
  private val paymentStatusState: FinnResultLayout.FinnResultLayoutMode = EMPTY

  private val disposables = CompositeDisposable()

  init {
    // Inflation runs before the subscription in the later init block, because initializers run in
    // declaration order, so the views exist before any event handler reads them.
    LayoutInflater.from(context).inflate(R.layout.payment_processing_view, this)
  }

  private val webViewClient = createWebViewClient()

  init {
    // The second lambda handles a stream error; per RxJava rules the subscription ends there, so
    // no later view model events reach this view.
    disposables.add(
      viewModel.publishSubject.subscribe({ when (it) {
        is PaymentProcessingViewState.PaymentStarted -> {
          presenter.state.paymentId = it.paymentConfig.paymentId
          navigateToPaymentExecution(it.paymentConfig)
        }
        is PaymentProcessingViewState.PaymentStatusReceived -> {
          presenter.state.paymentId = it.paymentId
          presenter.state.paymentStatus = it.paymentStatus
          onPaymentStatusUpdated()
        }
        is PaymentProcessingViewState.PaymentRequestFailure -> {
          toolbar.visibility = View.VISIBLE
          // The retry replaces the result layout with progress first, so the user sees loading
          // until the retried request publishes a new state.
          resultLayout.emptyStateLayout.setRetryAction {
            resultLayout.setResultMode(PROGRESS)
            it.retryAction.invoke()
          }
          resultLayout.setError(it.throwable)
        }
      } }, {
        toolbar.visibility = View.VISIBLE
        resultLayout.setError(it)
      })
    )
  }

  private fun createWebViewClient() = object : WebViewClient() {
    // Computed once when the client is created, and used as a prefix that marks the payment
    // provider's final redirect back to the app.
    private val completionInterceptUrl = PaymentConfig.redirectBaseUrlBuilder().toString()
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
      request?.let { handleUrlLoading(it.url.toString()) } ?: false

    private fun handleUrlLoading(url: String): Boolean {
      // A matching URL is consumed by returning true so the web view never loads it; the
      // paymentResult query parameter becomes the status stored on the presenter and passed to the
      // completion intent.
      return if (url.startsWith(completionInterceptUrl)) {
        val uri = Uri.parse(url)
        val parameterName = "paymentResult"
        PaymentStatus.parse(uri.getQueryParameter(parameterName)).also {
          presenter.state.paymentStatus = it
          presenter.launchPaymentCompletionIntent(context, it)
        }
        true
      } else {
        false
      }
    }
  }

  /**
   * Navigate the user to continue the payment execution either in an external app through a deeplink or in the
   * web view (depending on the deeplink setting).
   */
  private fun navigateToPaymentExecution(paymentConfig: PaymentConfig) {
    if (paymentConfig.deeplink) {
      // The tab history reset below runs whether or not an activity was found, and only then is a
      // failed start reported through the critical assertion.
      val success = ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(paymentConfig.redirectUrl)))

      applyMyPageBackStackWorkAround()

      AssertUtils.criticalAssertThat(success)
    } else {
      loadWebViewPayment(paymentConfig.redirectUrl)
    }
  }

  /*
   * Resets the history of the my page tab to only contain the my page screen.
   */
  private fun applyMyPageBackStackWorkAround() {
    with(context) {
      getNavigator().setHistory(
          this,
          TabKey.MYPAGE,
          listOf(GlobalScreens.MyPage)
      )
    }
  }

  override fun onCreate() {
    toolbar.setTitle(R.string.ad_payment_title)

    resultLayout.setResultMode(PROGRESS)

    // Only a payment that has not started triggers a new request; any other stored status, for
    // example one kept from an earlier view instance, is re-rendered without contacting the
    // server.
    if (presenter.state.paymentStatus == PaymentStatus.NOT_STARTED) {
      viewModel.makePayment(
          context = context,
          state = presenter.state
      )
    } else {
      onPaymentStatusUpdated()
    }
  }

  /**
   * Continues to the payment completion when the payment succeeded, otherwise shows the payment status layout
   * for the user.
   */
  private fun onPaymentStatusUpdated() {
    if (presenter.state.paymentStatus == PaymentStatus.SUCCESS) {
      // On success the flow leaves this screen through the ad input navigator with the ad and
      // order ids from state, and no status layout is configured.
      adInputNavigator.onPaymentCompleted(
          context = context,
          adId = presenter.state.adId,
          adType = presenter.state.adType,
          orderId = presenter.state.orderId
      )
    } else {
      configurePaymentStatusLayout(presenter.state.paymentStatus)
      resultLayout.setResultMode(paymentStatusState)
    }
  }

  private fun loadWebViewPayment(webPaymentUrl: String) {
    // Avoid getting redirected into webview when returning from redirect. webView.getUrl() will be the previous webPaymentUrl
    if (webPaymentUrl != webView.url) {
      resultLayout.setResultMode(PROGRESS)
      // Progress stays visible until authentication answers; the intercepting client is installed
      // only on success, so the completion redirect is caught for this load.
      webView.authenticateWebView(object : AuthenticatedWebView.AuthCallback {
        override fun onSuccess() {
          with(webView) {
            setWebViewClient(this@PaymentProcessingView.webViewClient)
            loadUrl(webPaymentUrl)
          }
          resultLayout.setResultMode(RESULT)
        }

        override fun onFailure() {
          resultLayout.setResultMode(SERVER_ERROR)
        }
      })
    }
  }

  private fun configurePaymentStatusLayout(paymentStatus: PaymentStatus) =
    resultLayout.emptyStateLayout.let {
      when (paymentStatus) {
        PaymentStatus.PENDING -> {
          // A pending status needs a valid payment id, and require throws IllegalArgumentException
          // when it is null; the id is captured so that every refresh tap checks the same payment.
          val paymentId = presenter.state.validPaymentId
          require(paymentId != null)
          it.setButtonConfig(paymentStatusState, ButtonConfig(
              text = it.context.getString(no.fenrivex.dna.R.string.refresh),
              clickListener = View.OnClickListener {
                resultLayout.setResultMode(PROGRESS)
                viewModel.checkPayment(
                    orderId = presenter.state.orderId,
                    paymentId = paymentId
                )
              }
          ))

          it.setDescriptionAndTitle(
              mode = paymentStatusState,
              title = it.context.getString(R.string.ad_payment_pending),
              description = it.context.getString(
                  R.string.ad_payment_pending_description, it.context.getString(no.fenrivex.dna.R.string.refresh)
              )
          )
        }
        else -> {
          // Every status other than PENDING, including failed or unknown results, gets the
          // cancelled texts and a back button that pops the navigator.
          it.setButtonConfig(paymentStatusState, ButtonConfig(
              text = it.context.getString(no.fenrivex.dna.R.string.back),
              clickListener = View.OnClickListener { _ ->
                it.context.getNavigator().goBack(it.context)
              }
          ))

          it.setDescriptionAndTitle(
              mode = paymentStatusState,
              title = it.context.getString(R.string.ad_payment_cancelled),
              description = it.context.getString(R.string.ad_payment_unable_to_perform)
          )
        }
      }
    }

  override fun onSaveInstanceState(): Parcelable? {
    with(presenter.state) {
      val bundle = Bundle()
      // The web view state is stored in a new Bundle on the presenter state instead of the
      // returned Parcelable, and onRestoreInstanceState reads it from there.
      webView.saveState(bundle)
      webViewState = bundle
    }
    return super.onSaveInstanceState()
  }

  override fun onRestoreInstanceState(state: Parcelable?) {
    super.onRestoreInstanceState(state)
    // Only restore the WebView state if it has been saved earlier
    presenter.state.webViewState?.let { webView.restoreState(it) }
  }

  override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
    super.onWindowFocusChanged(hasWindowFocus)
    /*
    * Each time the view regains focus, e.g. when returning from the payment execution, the payment status is
    * checked again if there is a valid payment id.
    */
    if (hasWindowFocus &&
      (presenter.state.validPaymentId != null || presenter.state.paymentStatus != PaymentStatus.NOT_STARTED)) {
      resultLayout.setResultMode(PROGRESS)

      presenter.state.validPaymentId?.let {
        // For example, a PENDING payment with a valid id shows progress and asks the view model to
        // check that id against the order id, and the answer arrives as a PaymentStatusReceived
        // event.
        viewModel.checkPayment(
            orderId = presenter.state.orderId,
            paymentId = it
        )
      } ?: onPaymentStatusUpdated()
    }
  }

  override fun onDestroy() {
    // Clearing the disposables first stops view model events from reaching this view while the
    // view model is being torn down.
    disposables.clear()
    viewModel.onDestroy()
  }
}
