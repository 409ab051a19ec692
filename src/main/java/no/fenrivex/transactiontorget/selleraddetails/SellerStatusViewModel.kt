/*
 * Keeps the status page of adId in a StateFlow of State: Loading, Success with the response, or
 * Error. Construction starts the first load. Each settlement or cancel action goes through
 * reloadOnSuccess, which reloads after success and sets the error state after failure. Declining
 * an offer reports back through callbacks instead, and KYC runs as a coroutine in viewModelScope.
 * All Rx subscriptions share disposables, which is cleared when the ViewModel is.
 */
package no.fenrivex.transactiontorget.selleraddetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import com.talvimex.state.State
import com.talvimex.state.successOrNull
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.addTo
import no.fenrivex.dna.R
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.acceptoffer.CancelTransactionData
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.CancelTransactionResponse

/**
 * The seller's status page for an ad: loads the bids or the accepted sale and carries out the
 * seller's actions, reloading the page after each.
 */
class SellerStatusViewModel(
    val adId: Long,
    val isAcceptTransactionFlow: Boolean,
    private val useCase: SellerStatusUseCase,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {

    /**
     * Starts as Loading, so collectors see loading before init's request answers.
     */
    private val _state = MutableStateFlow<State<SellerAdDetailsResponse>>(State.Loading)
    val state: StateFlow<State<SellerAdDetailsResponse>> get() = _state

    private val disposables = CompositeDisposable()

    /**
     * Null whenever the state is Loading or Error, including during every reload.
     */
    val data: SellerAdDetailsResponse? get() = _state.value.successOrNull

    init {
        load()
    }

    fun load() {
        // Each reload drops back to Loading first, so data is null until the new answer arrives.
        _state.value = State.Loading
        useCase.getSellerAdDetails(adId)
            .subscribe({ _state.value = State.Success(it) }, {
                NmpLog.e(this, it)
                _state.value = State.Error(it)
            })
            .addTo(disposables)
    }

    fun showError(networkError: NetworkError) {
        // A NetworkError without a throwable still yields an Error, holding an empty Throwable.
        _state.value = State.Error(networkError.throwable ?: Throwable())
    }

    fun trackEvent(pulseEvent: PulseEvent) {
        pulseTrackerHelper.track(pulseEvent)
    }

    /**
     * Unlike the settlement actions, the result goes back to the caller: onSuccess runs before the
     * reload, or onError receives a string resource id. The page state is not set to Error here.
     */
    fun declineOffer(transactionId: String, onSuccess: () -> Unit, onError: (Int) -> Unit) {
        trackEvent(TransactionJourneyTorgetTracking.trackClickDeclineOffer(adId.toString()))
        useCase.declineOffer(transactionId)
            .subscribe({
                onSuccess()
                load()
            }, {
                NmpLog.e(this, it)
                onError(R.string.server_error_toast)
            })
            .addTo(disposables)
    }

    fun acceptSettlement(transactionId: String) {
        trackEvent(TransactionJourneyTorgetTracking.trackAcceptSettlementRequest(adId.toString(), isAdvertiser = true))
        useCase.acceptSettlement(transactionId).reloadOnSuccess()
    }

    fun declineSettlement(transactionId: String) {
        trackEvent(TransactionJourneyTorgetTracking.trackDeclineSettlementRequest(adId.toString(), isAdvertiser = true))
        useCase.declineSettlement(transactionId).reloadOnSuccess()
    }

    fun withdrawSettlement(transactionId: String) {
        trackEvent(TransactionJourneyTorgetTracking.trackWithdrawSettlementRequest(adId.toString(), isAdvertiser = true))
        useCase.withdrawSettlement(transactionId).reloadOnSuccess()
    }

    /** Fetches the cancel-sale form and hands it to onResponse. */
    fun getCancelTransactionResponse(adId: Long, onResponse: (CancelTransactionResponse) -> Unit) {
        // Uses the adId passed in, not the field. On failure the whole page goes to Error and
        // onResponse is never called.
        useCase.getCancelTransaction(adId)
            .subscribe(onResponse) {
                NmpLog.e(this, it)
                showError(NetworkError(it))
            }
            .addTo(disposables)
    }

    fun cancelSellerTransaction(transactionId: String, reason: String, cancelTransactionData: CancelTransactionData) {
        trackEvent(TransactionJourneyTorgetTracking.trackConfirmCancelReason(adId.toString(), reason))
        useCase.cancelSellerTransaction(transactionId, cancelTransactionData).reloadOnSuccess()
    }

    /**
     * Starts the identity check (KYC) the seller must pass before accepting, and opens its page.
     * callback tells where the check was started from.
     */
    fun handleKycLegendary(transactionId: String, callback: String, onExternalLink: (String) -> Unit) {
        viewModelScope.launch {
            // The left side logs and shows the error state; the right side hands the redirect URL
            // to onExternalLink. The coroutine is cancelled together with viewModelScope.
            useCase.startUserKYC(callback).fold(
                {
                    NmpLog.e(this@SellerStatusViewModel, it)
                    showError(NetworkError(it))
                },
                { onExternalLink(it.kycRedirectUrl) }
            )
        }
    }

    /**
     * Success reloads the whole page. Failure replaces any data shown with the Error state.
     */
    private fun Completable.reloadOnSuccess() {
        subscribe({ load() }, {
            NmpLog.e(this, it)
            showError(NetworkError(it))
        }).addTo(disposables)
    }

    override fun onCleared() {
        super.onCleared()
        // Drops pending subscriptions so their callbacks no longer run after the ViewModel is
        // cleared.
        disposables.clear()
    }
}
