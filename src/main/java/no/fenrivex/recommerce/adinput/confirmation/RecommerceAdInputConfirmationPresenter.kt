/*
 * Drives the receipt screen shown after a recommerce ad is published. takeView starts a
 * main-thread coroutine that loads the confirmation from PaymentService and then reads the survey
 * state. It also subscribes separately to the receipt's product tracking info, which is sent to
 * Pulse and Braze. dropView detaches the view, clears the Rx subscription and cancels the
 * coroutine scope, so results that arrive later reach no view. Each takeView creates a new scope,
 * and only dropView cancels it.
 */
package no.fenrivex.recommerce.adinput.confirmation

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.confirmation.AdConfirmationResponse
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationState
import com.oblera.nmp.foundation.adinput.confirmation.AdInputConfirmationView
import com.oblera.nmp.foundation.adinput.confirmation.ConfirmationTrackingService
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
import no.fenrivex.recommerce.adinput.adinsertionsurvey.AdInsertionSurveyViewModel
import com.talvimex.state.State

/**
 * Loads the receipt of a published recommerce ad, tracks it once, and offers the ad insertion
 * survey: surveyRatings holds the rating items when the survey should be shown.
 */
class RecommerceAdInputConfirmationPresenter(
    val state: AdInputConfirmationState,
    private val paymentService: PaymentService,
    private val brazeEventTracker: BrazeEventTracker,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val adInsertionSurveyViewModel: AdInsertionSurveyViewModel,
    private val confirmationTrackingService: ConfirmationTrackingService,
) : Presenter<AdInputConfirmationView> {

    /**
     * Set only on a successful load. It stays null after a failure or until the load finishes.
     */
    var adConfirmationResponse: AdConfirmationResponse? = null
        private set

    /** The survey's rating items; null when the survey is not to be shown. */
    var surveyRatings: List<Any>? = null
        private set

    /**
     * Created anew in each takeView and cancelled in dropView.
     */
    private var scope: CoroutineScope? = null
    private val disposables = CompositeDisposable()
    override var view: AdInputConfirmationView? = null

    override fun takeView(view: AdInputConfirmationView) {
        this.view = view
        scope = CoroutineScope(Dispatchers.Main).also { scope ->
            scope.launch {
                loadAdConfirmation()
                // The survey is looked up only after the receipt, so it never shows above an
                // error state.
                loadSurvey()
            }
        }
        // Tracking runs beside the load, whether or not the receipt loads.
        trackReceipt()
    }

    override fun dropView() {
        this.view = null
        // clear, unlike dispose, leaves the container usable, so a later takeView can add a new
        // subscription.
        disposables.clear()
        scope?.cancel()
    }

    /** A rating from the survey is tracked against the published ad. */
    fun onSurveyRatingChanged(rating: Int) {
        adInsertionSurveyViewModel.ratingPressed(rating, state.adId)
    }

    private suspend fun loadAdConfirmation() {
        // fold runs the error branch or the success branch. Both reach the view through view?, so
        // a view dropped in the meantime gets nothing.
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

    private fun loadSurvey() {
        // Any state other than State.Success, such as loading or error, leaves surveyRatings null.
        surveyRatings = (adInsertionSurveyViewModel.getAdInsertionViewModel(state.adType) as? State.Success)?.data
    }

    private fun trackReceipt() {
        // UNKNOWN stands in when no type is set, so both trackers always get a type.
        val adType = state.adType ?: AdInType.UNKNOWN
        confirmationTrackingService.getTrackingInfoProducts(state.adId, state.orderId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { products ->
                    pulseTrackerHelper.track(AdInputTracking.trackViewReceipt(state.adId, adType, products))
                    // Braze gets the type's value property rather than the enum itself.
                    brazeEventTracker.clickOnPublishAd(adType.value, state.adId)
                },
                { NmpLog.e(this, "Failed to load receipt tracking : $it") },
            ).addTo(disposables)
    }
}
