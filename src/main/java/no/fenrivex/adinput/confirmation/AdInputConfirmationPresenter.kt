/*
 * Drives the ad-insertion confirmation screen. Attaching a view starts an IO coroutine that
 * fetches the order confirmation and then the rating survey, and pushes each result to the view on
 * the main thread. Receipt tracking is subscribed through Rx after the confirmation attempt,
 * whether or not it succeeded. dropView detaches the view, clears the Rx subscriptions and cancels
 * the coroutine scope. Survey ratings from the UI go to the survey view model together with the ad
 * id.
 */
package no.fenrivex.adinput.confirmation

import com.oblera.nmp.android.log.NmpLog
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.fenrivex.adinput.AdInputTracking
import no.fenrivex.adinput.payment.AdInputOrderPaymentService
import no.fenrivex.adinput.payment.model.AdConfirmationResponse
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.braze.BrazeEventTracker
import no.fenrivex.feedback.RatingItem
import no.fenrivex.android.util.addTo
import no.fenrivex.recommerce.adinput.adinsertionsurvey.AdInsertionSurveyViewModel
import no.fenrivex.ui.components.compose.result.State

class AdInputConfirmationPresenter(
    val state: AdInputConfirmationState,
    private val paymentService: AdInputOrderPaymentService,
    private val trackingService: BillingTrackingService,
    private val brazeEventTracker: BrazeEventTracker,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val adInsertionSurveyViewModel: AdInsertionSurveyViewModel,
) : Presenter<AdInputConfirmationView> {

    /**
     * Assigned only after a successful fetch, so reading it after a failed load throws an
     * uninitialized-property error.
     */
    lateinit var adConfirmationResponse: AdConfirmationResponse
    /**
     * A new scope is created on each takeView and stays null until then, so dropView before
     * takeView only clears the disposables.
     */
    private var scope: CoroutineScope? = null
    private val disposables = CompositeDisposable()
    override var view: AdInputConfirmationView? = null

    override fun takeView(view: AdInputConfirmationView) {
        this.view = view
        // Both loads run one after the other in a single coroutine, so the survey is requested
        // only after the confirmation attempt and the tracking subscription.
        scope = CoroutineScope(Dispatchers.IO).also { scope ->
            scope.launch {
                loadAdConfirmation()
                loadSurvey()
            }
        }
    }

    override fun dropView() {
        this.view = null
        disposables.clear()
        scope?.cancel()
    }

    private suspend fun loadAdConfirmation() {
        try {
            adConfirmationResponse = paymentService.adConfirmation(state.adId, state.orderId)
            NmpLog.i(this, "Successfully loaded confirmation!")
            // View calls are switched to the main thread, and view is read there, so a view
            // dropped in the meantime receives nothing.
            withContext(Dispatchers.Main) {
                view?.initViewItems()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                view?.showAdConfirmationFallback()
            }
            NmpLog.e(this, "Failed to load confirmation : $e")
        }

        // Tracking runs whether or not the confirmation could be loaded
        trackingService.getProductData(state.adId, state.orderId)
            .subscribe(
                { map ->
                    val productName = map?.get("productListName") as? String ?: AdInType.UNKNOWN.value
                    // The Pulse receipt event uses UNKNOWN when adType is null, and the error
                    // callback is empty, so a failed product lookup tracks nothing at all.
                    pulseTrackerHelper.track(
                        AdInputTracking.trackViewReceipt(
                            state.adId,
                            state.adType ?: AdInType.UNKNOWN,
                            null
                        )
                    )
                    // productName falls back to UNKNOWN's value when the map is null or has no
                    // String under productListName.
                    brazeEventTracker.clickOnPublishAd(productName, state.adId)
                },
                { }
            ).addTo(disposables)
    }

    private suspend fun loadSurvey() {
        val viewStatus = adInsertionSurveyViewModel.getAdInsertionViewModel(state.adType)
        withContext(Dispatchers.Main) {
            // Only a Success state shows the survey, and any other state leaves the view
            // unchanged.
            if (viewStatus is State.Success<List<RatingItem>>) {
                view?.initSurveyView(viewStatus.data)
            }
        }
    }

    /**
     * Forwards the rating and ad id to the view model without updating the view.
     */
    fun onSurveyRatingChanged(rating: Int) {
        adInsertionSurveyViewModel.ratingPressed(rating, state.adId)
    }

}
