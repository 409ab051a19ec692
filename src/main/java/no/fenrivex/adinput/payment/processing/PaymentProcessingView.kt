/*
 * Shows the progress of an ad payment and routes the user according to its outcome. On creation it
 * shows a progress state and asks the view model to start a payment using the URL, type and
 * verified phone number from the presenter's state. It then reacts to each state the view model
 * publishes: completion goes to confirmation, card and Vipps states pass their config to the
 * presenter for a redirect, and an error shows the toolbar with a retryable error layout. The
 * subscription is made in init and cleared in onDestroy.
 */
package no.fenrivex.adinput.payment.processing

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import io.reactivex.disposables.CompositeDisposable

import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.finnflow.ViewLifecycleOwner
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.toolbar.R

import org.koin.mp.KoinPlatformTools

class PaymentProcessingView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ViewLifecycle {

    internal val presenter by lazy {
        // Uses the context's Koin scope when getKoinScope returns one, otherwise the root scope.
        // Being lazy, it is first resolved when init reads presenter.state.
        context.getKoinScope()?.get<PaymentProcessingPresenter>() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<PaymentProcessingPresenter>()
    }
    internal val toolbar: FinnToolbar by ViewUtil.find(this, R.id.toolbar)
    internal val resultLayout: FinnResultLayout by ViewUtil.find(this, no.fenrivex.adinput.R.id.payment_processing_result_layout)
    /**
     * Built eagerly while the view is constructed, before init runs. The context must resolve to a
     * FragmentActivity, or the cast throws ClassCastException.
     */
    private val viewModel: PaymentProcessingViewModel = run {
        val factory = ViewModelProvider.AndroidViewModelFactory((PresenterContext.getActivity(context) as FragmentActivity).application)
        val activity = PresenterContext.getActivity(context) as FragmentActivity
        // Scope the view model to the view's own store when it has one, otherwise to the hosting activity
        if (this is ViewLifecycleOwner) {
            ViewModelProvider((this as ViewLifecycleOwner).viewModelStore, factory).get(PaymentProcessingViewModel::class.java)
        } else {
            ViewModelProviders.of(activity, factory).get(PaymentProcessingViewModel::class.java)
        }
    }
    private val disposables = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(no.fenrivex.adinput.R.layout.payment_processing_view, this)
        // The params are handed over during construction, so the view model has them before
        // onCreate calls makePayment.
        viewModel.paymentParams = presenter.state.paymentParams
        disposables.add(viewModel.publishSubject.subscribe { state ->
            when (state) {
                is PaymentProcessingViewState.PaymentComplete -> {
                    PaymentProcessingPresenter.paymentCompleteGoToConfirmation(context, presenter.state.paymentParams)
                }
                is PaymentProcessingViewState.CreditCardPaymentRedirect -> {
                    presenter.goToCreditCardWebPayment(context, state.config)
                }
                is PaymentProcessingViewState.VippsPaymentRedirect -> {
                    presenter.goToVippsPayment(context, state.config)
                }
                is PaymentProcessingViewState.PaymentError -> {
                    toolbar.visibility = View.VISIBLE
                    // The retry first switches the layout back to progress so the error gives way
                    // to the spinner, then reruns the failed step.
                    resultLayout.emptyStateLayout.setRetryAction {
                        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
                        state.retryAction.invoke()
                    }
                    resultLayout.setError(state.throwable)
                }
            }
        })
    }

    override fun onCreate() {
        toolbar.setTitle(no.fenrivex.adinput.R.string.ad_payment_title)
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)

        viewModel.makePayment(presenter.state.paymentUrl, presenter.state.paymentType, presenter.state.verifiedPhoneNumber)
    }

    override fun onDestroy() {
        // clear disposes the subscription made in init so no later state drives this view, while
        // the container itself stays usable.
        disposables.clear()
        viewModel.onDestroy()
    }
}
