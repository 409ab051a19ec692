/*
 * Presenter for a buyer's bid details screen: it loads a transaction's bid details from the
 * repository and moves the attached view through loading, result and error states. When the state
 * marks a payment in progress, takeView first polls the payment commit until its status leaves
 * PENDING and only then loads the details. The user actions (cancel, dispute, approve, extend,
 * insurance link, messaging the seller) each call the repository and then reload, run a caller
 * callback or navigate. All subscriptions go into one CompositeDisposable that dropView clears, so
 * none of them reaches the view after it is dropped.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.oblera.nmp.android.log.NmpLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.optionals.getOrNull
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.android.util.addTo
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.dna.R
import no.fenrivex.transactiontorget.PaymentStatus
import no.fenrivex.transactiontorget.TjtRepository
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens

class BuyerBidDetailsPresenter(
    val state: BuyerBidDetailsState,
    private val repository: TjtRepository,
    val pulseTrackerHelper: PulseTrackerHelper,
    private val spidInfo: SpidInfo,
    private val getAdConversationId: GetAdConversationId
) : Presenter<BuyerBidDetailsView> {

    override var view: BuyerBidDetailsView? = null
    /**
     * Holds every in-flight subscription. It is cleared rather than disposed, so the same
     * container stays usable when a view is attached again.
     */
    private var disposables = CompositeDisposable()

    override fun takeView(view: BuyerBidDetailsView) {
        this.view = view
        // A payment in progress must be committed before the details are worth showing, so
        // loadData runs later from the OK branch of commitTransactionPayment.
        if (state.paymentProcess) {
            commitTransactionPayment(state.transactionId)
        } else {
            loadData()
        }
    }

    override fun dropView() {
        disposables.clear()
        this.view = null
    }

    fun loadData() {
        view?.setStateLoading()
        // The referer is sent only while paymentProcess is set, which is the case when this load
        // follows a committed payment.
        val referer = if (state.paymentProcess) refererString else null
        repository.getBidDetails(
            state.transactionId,
            referer
        )
            .subscribe({ response ->
                view?.let {
                    val pageName = TransactionJourneyTorgetTracking.trackViewStatusOfPurchaseOrSale(
                        response.context.adId.toString(),
                        response.context.transactionState,
                        false,
                        response.context.transactionId
                    )
                    // The page view is tracked only when a view is attached, and before the data
                    // is shown.
                    pulseTrackerHelper.track(pageName)
                    it.setData(response)
                    it.setStateResult()
                }
            }, {
                NmpLog.e(this, it)
                view?.setStateError(NetworkError(it))
            })
            .addTo(disposables)
    }

    fun cancelBid(transactionId: String) {
        repository.cancelTransaction(transactionId)
            .subscribe({
                // On success the whole details screen is reloaded instead of being patched
                // locally. No loading state is shown while the cancel request runs.
                loadData()
            }, {
                NmpLog.e(this, it)
                view?.let {
                    FinnSnackbar.makeErrorSnackbar(it, R.string.server_error_toast, -1).show()
                }
            })
            .addTo(disposables)
    }

    fun raiseDispute(reason: String?, onSuccess: () -> Unit) {
        view?.setStateLoading()
        repository.raiseDispute(state.transactionId, reason)
            .subscribe({
                // The view stays in the loading state after success unless the caller's callback
                // changes it.
                onSuccess.invoke()
            }, {
                NmpLog.e(this, it)
                view?.setStateError(NetworkError(it))
            }).addTo(disposables)
    }

    fun approveItem(onSuccess: () -> Unit) {
        view?.setStateLoading()
        repository.approveItem(state.transactionId)
            .subscribe({
                onSuccess.invoke()
            }, {
                NmpLog.e(this, it)
                view?.setStateError(NetworkError(it))
            }).addTo(disposables)
    }

    fun extendApproval(onSuccess: () -> Unit) {
        view?.setStateLoading()
        repository.extendApproval(state.transactionId)
            .subscribe({
                onSuccess.invoke()
            }, {
                NmpLog.e(this, it)
                view?.setStateError(NetworkError(it))
            }).addTo(disposables)
    }

    fun sendMessageToSeller(adId: Long) {
        // The result is optional. If it is empty, the app neither navigates nor shows an error.
        getAdConversationId(spidInfo.finnUserId, adId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ conversationId ->
                conversationId.getOrNull()?.let {
                    val context = requireContext()
                    getNavigator(context).set(context, GlobalScreens.Conversation(it))
                }
            }, {
                NmpLog.e(this, it)
                view?.let {
                    FinnSnackbar.makeErrorSnackbar(it, R.string.server_error_toast, -1).show()
                }
            })
            .addTo(disposables)
    }

    private fun commitTransactionPayment(transactionId: String) {
        // Clearing first drops the previous commit and timer subscriptions on each poll round, but
        // it also cancels any other pending work in the container.
        disposables.clear()

        repository.commitTransactionPayment(state.transactionId)
            .subscribe({
                when (it.status) {
                    // Payment not settled yet, poll again shortly
                    PaymentStatus.Status.PENDING ->
                        Observable.timer(2, TimeUnit.SECONDS).subscribe {
                            commitTransactionPayment(transactionId)
                        }.addTo(disposables)
                    PaymentStatus.Status.OK -> {
                        loadData()
                    }
                    PaymentStatus.Status.FAILED ->
                        view?.setPaymentStateError()
                    // The app navigates to the offer screen only when both a view context and an
                    // ad id are present; otherwise nothing happens.
                    PaymentStatus.Status.CANCELLED ->
                        view?.context?.let { context ->
                            state.adId?.let { adId ->
                                getNavigator(context).set(context, TransactionTorgetScreens.MakeOffer(adId))
                            }
                        }
                }
            }, {
                // A request error is shown the same way as a FAILED status, and the commit is not
                // retried.
                NmpLog.e(this, it)
                view?.setPaymentStateError()
            })
            .addTo(disposables)
    }

    fun getInsuranceRedirectUrl() {
        // No loading state is set here, and both success and failure return the view to the result
        // state.
        repository.getInsuranceRedirectUrl(state.transactionId).subscribe({
            view?.let { view ->
                view.openUrl(it.url)
                view.setStateResult()
            }
        }, {
            NmpLog.e(this, it)
            view?.let {
                it.setStateResult()
                FinnSnackbar.makeErrorSnackbar(it, R.string.server_error_toast, -1).show()
            }
        }).addTo(disposables)
    }

    companion object {
        /**
         * Sent as the referer of the bid details request after a payment has been committed.
         */
        private const val refererString = "INIT_TRANSACTION"
    }
}
