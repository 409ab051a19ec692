/*
 * Loads the confirmation of a published ad and sends receipt tracking each time a view is
 * attached. takeView stores the view, starts the confirmation load in a new main-dispatcher
 * coroutine scope and subscribes to the tracking products. dropView clears the view, disposes that
 * subscription and cancels the scope. Results reach the view through null-safe calls, so a result
 * that arrives with no view attached is not shown.
 */
package com.oblera.nmp.foundation.adinput.confirmation

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.payment.PaymentService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.braze.BrazeEventTracker
import no.fenrivex.android.util.addTo

/**
 * Loads the receipt of a published ad and tracks it once it is shown.
 */
class AdInputConfirmationPresenter(
    val state: AdInputConfirmationState,
    private val paymentService: PaymentService,
    private val brazeEventTracker: BrazeEventTracker,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val confirmationTrackingService: ConfirmationTrackingService,
) : Presenter<AdInputConfirmationView> {

    /**
     * Set only when a load succeeds, so it stays null after a failed load.
     */
    var adConfirmationResponse: AdConfirmationResponse? = null
        private set
    private var scope: CoroutineScope? = null
    private val disposables = CompositeDisposable()
    override var view: AdInputConfirmationView? = null

    override fun takeView(view: AdInputConfirmationView) {
        this.view = view
        // Each takeView builds a new scope, and the matching dropView cancels it.
        scope = CoroutineScope(Dispatchers.Main).also { scope ->
            scope.launch { loadAdConfirmation() }
        }
        // Runs separately from the confirmation load, so a tracking failure is only logged and
        // doesn't change what is shown.
        trackReceipt()
    }

    override fun dropView() {
        this.view = null
        disposables.clear()
        scope?.cancel()
    }

    private suspend fun loadAdConfirmation() {
        // fold runs one of the two lambdas: an error shows the fallback screen, while a response
        // is stored and then passed to the view.
        paymentService.adConfirmation(state.adId, state.orderId).fold(
            { error ->
                NmpLog.e(this, "Failed to load confirmation : $error")
                view?.showAdConfirmationFallback()
            },
            { response ->
                adConfirmationResponse = response
                view?.initViewItems(response)
            },
        )
    }

    private fun trackReceipt() {
        // A state without an ad type is tracked as UNKNOWN.
        val adType = state.adType ?: AdInType.UNKNOWN
        confirmationTrackingService.getTrackingInfoProducts(state.adId, state.orderId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { products ->
                    pulseTrackerHelper.track(AdInputTracking.trackViewReceipt(state.adId, adType, products))
                    // Sent only after the tracking products arrive, so a failed request sends
                    // neither this nor the pulse event.
                    brazeEventTracker.clickOnPublishAd(adType.value, state.adId)
                },
                { NmpLog.e(this, "Failed to load receipt tracking : $it") },
            ).addTo(disposables)
    }
}
