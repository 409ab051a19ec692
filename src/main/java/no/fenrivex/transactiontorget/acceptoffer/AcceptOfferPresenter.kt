/*
 * Drives an AcceptOfferView. takeView loads the transaction's offer page, keeps the response, and
 * fills the header and a shipping section chosen by the provider. Calls subscribe on the io
 * scheduler and report on the main thread. All subscriptions share one CompositeDisposable that
 * dropView clears, so results that arrive after the view is dropped are discarded; every view
 * access is also null-safe. The kept response then feeds the Posten method switch, the
 * accept-click tracking and the provider that is passed along with an accept error.
 */
package no.fenrivex.transactiontorget.acceptoffer

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.addTo
import no.fenrivex.transactiontorget.TjtRepository
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens

/**
 * Loads the accept-offer page, shows the shipping provider's form and sends the seller's
 * acceptance. After accepting, the seller is taken to the sale's status page.
 */
class AcceptOfferPresenter(
    val state: AcceptOfferState,
    private val repository: TjtRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : Presenter<AcceptOfferView> {

    override var view: AcceptOfferView? = null
    private val disposables = CompositeDisposable()
    /**
     * This stays null until the first load succeeds; methods that read it do nothing before then.
     */
    private var response: AcceptOfferResponse? = null

    /** The shipping method picked on the Posten form; read by its composables. */
    var shippingMethodState by mutableStateOf(ShippingMethodState())
        private set

    override fun takeView(view: AcceptOfferView) {
        this.view = view
        // Every takeView starts a new load, so attaching a view again refetches the page.
        loadData()
    }

    override fun dropView() {
        // clear, unlike dispose, leaves the container usable for the next takeView.
        disposables.clear()
        view = null
    }

    private fun loadData() {
        view?.setStateLoading()
        repository.getAcceptOffer(state.transactionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                this.response = response
                view?.run {
                    populateHeader(response.sections.header)
                    // uppercase makes the match ignore case, so "posten" still selects the Posten
                    // form. A null provider, or any other name such as POSTNORD, falls through to
                    // populateShipping.
                    when (response.context.shippingProvider?.uppercase()) {
                        HELTHJEM -> populateShippingWithHelthjem(response)
                        POSTEN -> populateShippingWithPosten(response)
                        else -> populateShipping(response)
                    }
                    // The result state is set only after the header and shipping sections are
                    // populated.
                    setStateResult()
                }
            }, {
                // On failure the error is logged and shown, and any earlier response is kept.
                NmpLog.e(this, it)
                view?.setStateError(it)
            })
            .addTo(disposables)
    }

    fun onPostenShippingMethodSelected(productId: String, isDropOff: Boolean) {
        // The state is replaced rather than changed in place, so composables that read it
        // recompose.
        shippingMethodState = ShippingMethodState(productId = productId, isDropOff = isDropOff)
        // The choice is stored even before a response exists, but the view is updated only once
        // one is loaded.
        response?.let { view?.updateShippingWithPostenView(productId, it, isDropOff) }
    }

    fun trackAcceptOfferClick() {
        response?.let {
            // Tracking happens only after a load; the ad id is sent as a string.
            pulseTrackerHelper.track(TransactionJourneyTorgetTracking.trackClickAcceptOffer(it.context.adId.toString()))
        }
    }

    fun acceptTransaction(acceptOfferData: AcceptOfferData, itemId: Long, isDropOff: Boolean = false) {
        view?.setStateLoading()
        // isDropOff goes to the repository as its own argument, next to the form data.
        repository.acceptTransaction(state.transactionId, acceptOfferData, isDropOff)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // On success, the top screen is replaced with the seller's ad details for itemId,
                // using the view's context.
                view?.let { view ->
                    view.context.let { context ->
                        getNavigator(context).replaceTop(context, TransactionTorgetScreens.SellerAdDetails(itemId))
                    }
                }
            }, {
                NmpLog.e(this, it)
                // The provider name is passed with the error; it is null if no response was
                // loaded.
                view?.setStateError(it, response?.context?.shippingProvider)
            })
            .addTo(disposables)
    }

    private companion object {
        const val HELTHJEM = "HELTHJEM"
        const val POSTEN = "POSTEN"
    }
}
