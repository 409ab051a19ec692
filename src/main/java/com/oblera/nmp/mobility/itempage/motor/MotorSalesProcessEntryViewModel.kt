/*
 * Decides whether an ad gets a motor sales-process entry point and exposes the outcome as Compose
 * State. loadMotorProcess checks the ad type and stores the results and banner, then
 * loadSaleProcessEntry asks LegacySalesProcessService for entries and publishes a
 * MotorProcessViewModel or null. Login state is copied from LoginState at construction and kept
 * current by its observable. The two tracking paths fire only while an entry is published and read
 * the results and banner stored by the last qualifying load. Every subscription is gathered in one
 * CompositeDisposable that onCleared clears.
 */
package com.oblera.nmp.mobility.itempage.motor

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.tjm.shared.components.salesprocess.legacy.MotorProcessViewModel
import no.fenrivex.transactionmotor.TransactionMotorTracking
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy.LegacySalesProcessService
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy.SaleProcessEntriesResponse
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy.toMotorProcessViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import no.fenrivex.android.Feature
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.android.util.addTo
import no.fenrivex.authdata.LoginState

class MotorSalesProcessEntryViewModel(
    private val saleProcessService: LegacySalesProcessService,
    private val auth: Auth,
    private val loginState: LoginState,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {

    /**
     * Set together by a qualifying loadMotorProcess and reset together otherwise; read only by the
     * tracking and isTjmActive.
     */
    private var result: ObjectResults? = null
    private var tjmBannerData: TjmBannerData? = null

    private val disposables = CompositeDisposable()
    /**
     * Handle to the latest entries request. Removing it from the CompositeDisposable also disposes
     * it, so a pending response is dropped.
     */
    private var saleProcessDisposable: Disposable? = null

    private val mutableSalesProcessEntriesState: MutableState<MotorProcessViewModel?> = mutableStateOf(null)
    val salesProcessEntriesState: State<MotorProcessViewModel?> = mutableSalesProcessEntriesState

    /**
     * Seeded synchronously so the UI has a value before the observable emits.
     */
    private val mutableIsLoggedInState: MutableState<Boolean> = mutableStateOf(loginState.isLoggedIn())
    val isLoggedInState: State<Boolean> = mutableIsLoggedInState

    init {
        loginState.isLoggedInObservable()
            .subscribe(
                {
                    mutableIsLoggedInState.value = it
                },
                {
                    // An error from the login stream counts as logged out, and that subscription
                    // then ends.
                    mutableIsLoggedInState.value = false
                },
            )
            .addTo(disposables)
    }

    fun loadMotorProcess(
        objectResults: ObjectResults?,
        adId: Long,
        tjmBanner: TjmBannerData?,
    ) {
        // Both the ad type must be in motorSmidigAdTypes and the results must be non-null; any
        // other input clears all state.
        if (motorSmidigAdTypes().contains(objectResults?.adType) && objectResults != null) {
            result = objectResults
            tjmBannerData = tjmBanner

            loadSaleProcessEntry(adId = adId)
        } else {
            result = null
            tjmBannerData = null
            // Cancels a pending request so a late response cannot overwrite the null set just
            // below.
            saleProcessDisposable?.let { disposables.remove(it) }
            mutableSalesProcessEntriesState.value = null
        }
    }

    fun loadSaleProcessEntry(
        adId: Long,
    ) {
        // Dispose the previous request first, so when ads switch quickly only the last one's
        // response is written.
        saleProcessDisposable?.let { disposables.remove(it) }
        saleProcessDisposable = saleProcessService
            .getSaleProcessEntries(adId = adId)
            .subscribe({ motorProcessEntries ->
                val response = motorProcessEntries.firstOrNull()
                // Only the first entry's contractAccessAction decides. JOIN shows entries only if
                // that entry has a contract. INVITE_REQUESTED and NONE always show them. For an
                // empty list, response is null and the else branch gives null, which hides the
                // entry point.
                mutableSalesProcessEntriesState.value = when (response?.contractAccessAction) {
                    SaleProcessEntriesResponse.ContractAccessAction.JOIN -> {
                        if (response.contract != null) {
                            motorProcessEntries.toMotorProcessViewModel()
                        } else {
                            null
                        }
                    }
                    SaleProcessEntriesResponse.ContractAccessAction.INVITE_REQUESTED,
                    SaleProcessEntriesResponse.ContractAccessAction.NONE,
                    -> {
                        motorProcessEntries.toMotorProcessViewModel()
                    }
                    else -> {
                        null
                    }
                }
            }, {
                // A failed request hides the entry point instead of keeping stale entries.
                mutableSalesProcessEntriesState.value = null
            })
        saleProcessDisposable?.addTo(disposables)
    }

    fun isTjmActive(): Boolean {
        // True only when banner data exists and its secondary is null. For example, a banner with
        // no secondary gives true, while no banner at all gives false.
        return tjmBannerData?.secondary == null && tjmBannerData != null
    }

    fun onSalesProcessShown() {
        // Nothing is tracked when no entry is published.
        mutableSalesProcessEntriesState.value?.let { motorProcessViewModel ->
            pulseTrackerHelper.track(
                pulseEvent = TransactionMotorTracking.trackViewTjmSalesProcessEntryPoint(
                    listingId = motorProcessViewModel.adId.toString(),
                    vertical = result?.pulseVertical().orEmpty(),
                    salesProcessType = motorProcessViewModel.entryStepTitle.orEmpty(),
                    isTjmActive = isTjmActive(),
                ),
            )
        }
    }

    fun openSalesProcess(context: Context, redirectUrl: String) {
        // The feature flag picks between opening the URL through auth.openExternalLink and
        // navigating to the in-app MobilityTransactionProcess screen.
        if (Feature.TJM_PROCESS_WEBVIEW_DISABLED.isSupported()) {
            auth.openExternalLink(context, redirectUrl)
        } else {
            context.getNavigator().set(context, GlobalScreens.MobilityTransactionProcess(redirectUrl))
        }

        // The click is tracked after navigation starts, and only if an entry is still published.
        mutableSalesProcessEntriesState.value?.let { motorProcessViewModel ->
            pulseTrackerHelper.track(
                pulseEvent = TransactionMotorTracking.trackClickOpenSalesProcessEntryPoint(
                    listingId = motorProcessViewModel.adId.toString(),
                    vertical = result?.pulseVertical().orEmpty(),
                    salesProcessType = motorProcessViewModel.entryStepTitle.orEmpty(),
                    isTjmActive = isTjmActive(),
                ),
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the login subscription and any pending entries request together.
        disposables.clear()
    }
}
