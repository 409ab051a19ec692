/*
 * Decides whether a motor listing gets a sales-process entry point, and exposes that model and the
 * login flag as Compose state. loadMotorProcess checks the ad type, stores the results and banner,
 * and fetches the ad's sale-process entries. The response is filtered on the first entry's
 * contract access action before it is mapped into salesProcessEntriesState. Both tracking methods
 * read that state, so they send nothing until a load has produced a model. onCleared ends all
 * subscriptions, which share one CompositeDisposable.
 */
package no.fenrivex.objectpage.motor

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.android.util.addTo
import no.fenrivex.authdata.LoginState
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.transactionmotor.TransactionMotorTracking
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy.SaleProcessEntriesResponse
import no.fenrivex.transactionmotor.salesprocess.SaleProcessService
import no.fenrivex.transactionmotor.salesprocess.motorprocess.MotorProcessViewModel
import no.fenrivex.transactionmotor.salesprocess.toMotorProcessViewModel

class MotorSalesProcessEntryViewModel(
    private val saleProcessService: SaleProcessService,
    private val finnAuth: FinnAuth,
    private val loginState: LoginState,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * Handle of the latest entries request, so a newer load or a non-matching listing can remove
     * it from disposables, which also disposes it.
     */
    private var saleProcessDisposable: Disposable? = null
    /**
     * Stored by loadMotorProcess and read only for tracking and isTjmActive.
     */
    private var result: ObjectResults? = null
    private var tjmBannerData: TjmBannerData? = null

    private val mutableSalesProcessEntriesState: MutableState<MotorProcessViewModel?> =
        mutableStateOf<MotorProcessViewModel?>(null)
    private val mutableIsLoggedInState: MutableState<Boolean> = mutableStateOf(loginState.isLoggedIn())

    val salesProcessEntriesState: State<MotorProcessViewModel?> = mutableSalesProcessEntriesState
    val isLoggedInState: State<Boolean> = mutableIsLoggedInState

    init {
        // The first value comes from isLoggedIn() at construction. The stream then keeps it
        // current, and a stream error sets it to false.
        loginState.isLoggedInObservableOnMain().subscribe(
            { isLoggedIn -> mutableIsLoggedInState.value = isLoggedIn },
            { mutableIsLoggedInState.value = false }
        ).addTo(disposables)
    }

    fun loadMotorProcess(objectResults: ObjectResults?, adId: Long, tjmBanner: TjmBannerData?) {
        // Needs both a matching type and non-null results. Otherwise the stored data is dropped,
        // any pending request is disposed and the state becomes null, so the entry point
        // disappears.
        if (motorSmidigAdTypes().contains(objectResults?.adType) && objectResults != null) {
            this.result = objectResults
            this.tjmBannerData = tjmBanner
            loadSaleProcessEntry(adId)
        } else {
            this.result = null
            this.tjmBannerData = null
            saleProcessDisposable?.let { disposables.remove(it) }
            mutableSalesProcessEntriesState.value = null
        }
    }

    private fun loadSaleProcessEntry(adId: Long) {
        // A new call disposes the request still pending from an earlier call.
        saleProcessDisposable?.let { disposables.remove(it) }
        saleProcessDisposable = saleProcessService.getSaleProcessEntries(adId).subscribe(
            { saleProcessEntry ->
                val result = saleProcessEntry.firstOrNull()
                // Only the first entry's action is checked, but the whole list is mapped.
                // INVITE_REQUESTED and NONE show the entry point. JOIN shows it only if the first
                // entry has a contract. An empty list, any other action or an error gives null.
                // The previous state stays until a response arrives.
                mutableSalesProcessEntriesState.value = when (result?.contractAccessAction) {
                    SaleProcessEntriesResponse.ContractAccessAction.INVITE_REQUESTED,
                    SaleProcessEntriesResponse.ContractAccessAction.NONE -> saleProcessEntry.toMotorProcessViewModel()
                    SaleProcessEntriesResponse.ContractAccessAction.JOIN -> if (result?.contract != null ) saleProcessEntry.toMotorProcessViewModel() else null
                    else -> null
                }
            },
            { mutableSalesProcessEntriesState.value = null },
        ).addTo(disposables)
    }

    /**
     * True only when a banner was supplied and its secondary is null. A banner with a secondary
     * gives false, and so does no banner.
     */
    private fun isTjmActive() =
        tjmBannerData?.secondary == null && tjmBannerData != null

    /**
     * Does nothing until a model exists. A null step title is sent as an empty string.
     */
    fun onSalesProcessShown() {
        salesProcessEntriesState.value?.let {
            pulseTrackerHelper.track(
                TransactionMotorTracking.trackViewTjmSalesProcessEntryPoint(
                    listingId = it.adId.toString(),
                    vertical = result?.pulseVertical().orEmpty(),
                    salesProcessType = it.entryStepTitle ?: "",
                    isTjmActive = isTjmActive()
                )
            )
        }
    }

    fun openSalesProcess(context: Context, redirectUrl: String) {
        // The link opens even with no model loaded; in that case tracking is skipped.
        finnAuth.openExternalLink(context, redirectUrl)
        salesProcessEntriesState.value?.let {
            pulseTrackerHelper.track(
                TransactionMotorTracking.trackClickOpenSalesProcessEntryPoint(
                    listingId = it.adId.toString(),
                    vertical = result?.pulseVertical().orEmpty(),
                    salesProcessType = it.entryStepTitle ?: "",
                    isTjmActive = isTjmActive()
                )
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the login subscription and any pending entries request.
        disposables.clear()
    }
}
