/*
 * Drives a SellerAdDetailsView for the ad held in state. takeView attaches the view and starts a
 * load; dropView clears pending requests and detaches the view, so later results never reach it.
 * Each repository call runs on the io scheduler, answers on the main thread and is added to
 * disposables. Errors are logged and then shown either as the error state or as a snackbar.
 */
package no.fenrivex.transactiontorget.selleraddetails

import android.os.Parcelable
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.kyc.navigation.KycScreens
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.addTo
import no.fenrivex.dna.R
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.TjtRepository
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.TransactionStep
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferFragment

/**
 * The seller's ad details page (finnflow screen): loads the details and carries out the seller's
 * actions on the bids and the sale.
 */
class SellerAdDetailsPresenter(
    val state: SellerAdDetailsState,
    private val repository: TjtRepository,
    val pulseTrackerHelper: PulseTrackerHelper,
) : Presenter<SellerAdDetailsView> {

    override var view: SellerAdDetailsView? = null
    /**
     * Holds every live subscription. clear, unlike dispose, leaves it usable for the next
     * takeView.
     */
    private val disposables = CompositeDisposable()

    /** The bid list's saved position, kept in the screen's state. */
    val scrollState: Parcelable? get() = state.scrollState

    /**
     * Every attach reloads, so re-attaching the view fetches fresh details.
     */
    override fun takeView(view: SellerAdDetailsView) {
        this.view = view
        loadData()
    }

    override fun dropView() {
        disposables.clear()
        this.view = null
    }

    /**
     * Shows loading, then on success sets the data and switches to the result state. view is read
     * when the answer arrives, so a dropped view receives nothing.
     */
    fun loadData() {
        view?.setStateLoading()
        repository.getSellerAdDetails(state.adId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.let {
                    it.setData(response)
                    it.setStateResult()
                }
            }, {
                NmpLog.e(this, it)
                view?.setStateError(NetworkError(it))
            })
            .addTo(disposables)
    }

    /** The seller must pass the identity check before accepting; it returns to the bid afterwards. */
    fun startKYC(transactionId: String) {
        val context = requireContext()
        // The KYC screen is given the accept-offer deeplink for this transaction with isKYCFlow
        // set, as a string, so the flow can lead back to the bid.
        context.navigator.set(
            context,
            KycScreens.KycStepOne(AcceptOfferFragment.createDeeplink(transactionId, isKYCFlow = true).toString())
        )
    }

    fun declineOffer(transactionId: String, onSuccess: () -> Unit) {
        // Tracking runs before the request, so declines that later fail are counted too.
        pulseTrackerHelper.track(TransactionJourneyTorgetTracking.trackClickDeclineOffer(state.adId.toString()))
        repository.declineOffer(transactionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // onSuccess runs before the reload, so the caller can remove the bid row at once
                // while the rest of the page refreshes. On failure only a snackbar appears and the
                // page keeps its content.
                onSuccess()
                loadData()
            }, {
                NmpLog.e(this, it)
                view?.showErrorSnackbar(R.string.server_error_toast)
            })
            .addTo(disposables)
    }

    /** The first raise-dispute action among the timeline's steps, if any. */
    fun getDisputeAction(steps: List<TransactionStep>): Action? =
        steps.firstNotNullOfOrNull { it.actions?.raiseDispute }

    /**
     * Switches to loading first. On success only onSuccess runs: there is no reload and no result
     * state, so the caller has to move the view on. On failure the page goes to the error state.
     */
    fun raiseDispute(transactionId: String, reason: String?, onSuccess: () -> Unit) {
        view?.setStateLoading()
        repository.raiseDispute(transactionId, reason)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess()
            }, {
                NmpLog.e(this, it)
                view?.setStateError(NetworkError(it))
            })
            .addTo(disposables)
    }
}
