/*
 * Exposes the page as a StateFlow of Loading, Success or Error, fed by load(). Each action method
 * sends its tracking event if an ad id is known, calls the use case and, through reloadOnSuccess,
 * calls load() again once the call completes. In a payment flow, commitTransactionPayment calls
 * itself every two seconds until the status is no longer pending. All subscriptions share one
 * CompositeDisposable, cleared in onCleared and also at the start of each payment round.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import androidx.lifecycle.ViewModel
import com.oblera.nmp.android.log.NmpLog
import com.talvimex.state.State
import com.talvimex.state.successOrNull
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.optionals.getOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.addTo
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.dna.R
import no.fenrivex.transactiontorget.PaymentStatus
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.getErrorResponse
import retrofit2.HttpException

/**
 * The buyer's status page: loads the bid details and carries out the buyer's actions on the
 * transaction, reloading the page after each. During a payment flow the payment is committed
 * (polled until settled) before anything is loaded.
 */
class BuyerStatusViewModel(
    val transactionId: String,
    val paymentProcess: Boolean,
    private val initialAdId: Long,
    private val useCase: BuyerStatusUseCase,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val spidInfo: SpidInfo,
    private val getAdConversationId: GetAdConversationId,
) : ViewModel() {

    /**
     * The state starts as Loading before any call is made.
     */
    private val _state = MutableStateFlow<State<BuyerBidDetailsResponse>>(State.Loading)
    /**
     * Callers get a read-only view of the state.
     */
    val state: StateFlow<State<BuyerBidDetailsResponse>> get() = _state

    private val disposables = CompositeDisposable()

    /** The sub-error code of the last failed load, if the server sent one. */
    var errorCode: Int? = null
        private set

    /**
     * This is null unless the state is Success.
     */
    val data: BuyerBidDetailsResponse? get() = _state.value.successOrNull

    /** The ad, from the loaded page or else from the arguments (-1 when not known). */
    val adId: Long? get() = data?.context?.adId ?: initialAdId.takeIf { it >= 0 }

    fun load() {
        // Loading is set on every load, so a reload after an action shows loading again.
        _state.value = State.Loading
        // The referer is sent only during a payment flow; otherwise null is passed.
        useCase.getBidDetails(transactionId, if (paymentProcess) REFERER else null)
            .subscribe({ response ->
                errorCode = null
                // The view event is tracked on every successful load, including each reload after
                // an action.
                trackEvent(
                    TransactionJourneyTorgetTracking.trackViewStatusOfPurchaseOrSale(
                        response.context.adId.toString(),
                        response.context.transactionState,
                        false,
                        response.context.transactionId
                    )
                )
                _state.value = State.Success(response)
            }, {
                NmpLog.e(this, it)
                // The sub-error code is read only from an HttpException's error body. Any other
                // throwable, or a body without a code, leaves errorCode null.
                errorCode = (it as? HttpException)?.let { e -> getErrorResponse(e) }?.subErrorCode
                _state.value = State.Error(it)
            })
            .addTo(disposables)
    }

    /**
     * Polls the payment every two seconds while pending; loads the page once it is OK, calls
     * onError when it failed, and hands the ad id to onCancelled when the buyer cancelled.
     */
    fun commitTransactionPayment(onError: () -> Unit, onCancelled: (Long) -> Unit) {
        // A failed payment shows the payment error, which the screen draws for the error state.
        val failed = { _state.value = State.Error(Throwable()); onError() }
        // Clearing disposes any earlier poll or timer, so only one poll chain runs. It also
        // cancels any load or action still in flight.
        disposables.clear()
        useCase.commitTransactionPayment(transactionId)
            .subscribe({
                when (it.status) {
                    // A pending status calls this method again after 2 s, with no limit on rounds.
                    // For example, pending, pending, then OK makes three requests over about 4 s
                    // and then calls load().
                    PaymentStatus.Status.PENDING ->
                        Observable.timer(2, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { commitTransactionPayment(onError, onCancelled) }
                            .addTo(disposables)
                    // Only an OK status loads the page.
                    PaymentStatus.Status.OK -> load()
                    PaymentStatus.Status.FAILED -> failed()
                    // A cancelled payment calls onCancelled only if an ad id is known; otherwise
                    // nothing happens and the state is left unchanged.
                    PaymentStatus.Status.CANCELLED -> adId?.let(onCancelled)
                }
            }, {
                NmpLog.e(this, it)
                // A request error is handled the same way as a FAILED status.
                failed()
            })
            .addTo(disposables)
    }

    fun setStateError(networkError: NetworkError) {
        // If the network error has no throwable, a plain Throwable stands in for it.
        _state.value = State.Error(networkError.throwable ?: Throwable())
    }

    fun trackEvent(pulseEvent: PulseEvent) {
        pulseTrackerHelper.track(pulseEvent)
    }

    fun showSettlementDetailsOverlay() {
        // Only tracking happens here, with "settlement" as the label; the overlay itself is not
        // opened by this method.
        adId?.let { trackEvent(TransactionJourneyTorgetTracking.trackClickExpandServiceInfo(it.toString(), "settlement")) }
    }

    fun showInformationDialog() {
        adId?.let { trackEvent(TransactionJourneyTorgetTracking.trackClickExpandServiceInfo(it.toString(), "information")) }
    }

    fun cancelBid(onError: (Int) -> Unit) {
        adId?.let { trackEvent(TransactionJourneyTorgetTracking.trackClickWithdrawBid(it.toString())) }
        // Only cancelBid passes an error callback. The other actions only log their failures and
        // do not reload the page.
        useCase.cancelBid(transactionId).reloadOnSuccess { onError(R.string.server_error_toast) }
    }

    fun approveItem() {
        adId?.let { trackEvent(TransactionJourneyTorgetTracking.trackClickApproveItem(it.toString())) }
        useCase.approveItem(transactionId).reloadOnSuccess()
    }

    fun confirmDelivery() {
        adId?.let { trackEvent(TransactionJourneyTorgetTracking.trackConfirmDelivery(it.toString())) }
        useCase.confirmDelivery(transactionId).reloadOnSuccess()
    }

    fun confirmCancellation() {
        useCase.confirmCancellation(transactionId).reloadOnSuccess()
    }

    fun declineCancellation() {
        useCase.declineCancellation(transactionId).reloadOnSuccess()
    }

    fun acceptSettlement() {
        adId?.let { trackEvent(TransactionJourneyTorgetTracking.trackAcceptSettlementRequest(it.toString())) }
        useCase.acceptSettlement(transactionId).reloadOnSuccess()
    }

    fun declineSettlement() {
        adId?.let { trackEvent(TransactionJourneyTorgetTracking.trackDeclineSettlementRequest(it.toString())) }
        useCase.declineSettlement(transactionId).reloadOnSuccess()
    }

    fun withdrawSettlement() {
        adId?.let { trackEvent(TransactionJourneyTorgetTracking.trackWithdrawSettlementRequest(it.toString())) }
        useCase.withdrawSettlement(transactionId).reloadOnSuccess()
    }

    /**
     * This is another name for withdrawSettlement, with the same tracking and call.
     */
    fun cancelRequestedSettlement() = withdrawSettlement()

    /**
     * There is no tracking and no reload here. The URL from the response is handed to onUrl, and a
     * failure reports the server error string id.
     */
    fun getInsuranceRedirectUrl(onUrl: (String) -> Unit, onError: (Int) -> Unit) {
        useCase.getInsuranceRedirectUrl(transactionId)
            .subscribe({ onUrl(it.url) }, {
                NmpLog.e(this, it)
                onError(R.string.server_error_toast)
            })
            .addTo(disposables)
    }

    /**
     * Opens (through onConversation) the buyer's conversation with the seller about the ad. A failed
     * lookup is logged and passed to onError as an Int.
     */
    fun sendMessageToSeller(adId: Long, onError: (Int) -> Unit, onConversation: (String) -> Unit) {
        // The lookup uses the logged-in user's id from spidInfo. An empty Optional calls neither
        // onConversation nor onError.
        getAdConversationId(spidInfo.finnUserId, adId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ conversationId -> conversationId.getOrNull()?.let(onConversation) }, {
                NmpLog.e(this, it)
                onError(R.string.server_error_toast)
            })
            .addTo(disposables)
    }

    /**
     * Success calls load(), which first sets the state back to Loading.
     */
    private fun Completable.reloadOnSuccess(onError: () -> Unit = {}) {
        subscribe({ load() }, {
            NmpLog.e(this, it)
            onError()
        }).addTo(disposables)
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes pending requests and any payment poll timer.
        disposables.clear()
    }

    private companion object {
        /**
         * This value is sent as the referer to getBidDetails when paymentProcess is true.
         */
        const val REFERER = "INIT_TRANSACTION"
    }
}
