/*
 * Loads the ad whose id comes from saved state and exposes it as a state flow, merging in
 * recommendations that the view stores back. init tracks a view event, reads the id and launches
 * the load: Left becomes Error, and Right becomes Success with no recommendations yet. state
 * combines _state with a snapshotFlow of discoveryResult, so each write to discoveryResult
 * re-emits Success with it copied in. Loading and Error pass through unchanged. scrollViewState is
 * a plain field the view uses to keep list position across recreation.
 */
package no.fenrivex.android.favorites.favoritesold

import android.os.Parcelable

import arrow.core.Either

import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.oblera.nmp.android.log.NmpLog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.ObjectPageTracking
import no.fenrivex.nam2data.Nam2Service
import no.fenrivex.recommendationsapi.model.DiscoveryResult

@StabilityInferred(parameters = 0)
class FavoriteSoldViewModel(
    pulseTrackerHelper: PulseTrackerHelper,
    nam2Service: Nam2Service,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    var scrollViewState: Parcelable? = null

    private val _state = MutableStateFlow<FavoriteSoldState>(FavoriteSoldState.Loading)

    /**
     * Backed by Compose snapshot state so that the snapshotFlow in state observes writes to it.
     */
    var discoveryResult: DiscoveryResult? by mutableStateOf<DiscoveryResult?>(null)

    val state: Flow<FavoriteSoldState> = combine(_state, snapshotFlow { discoveryResult }) { state, discoveryResult ->
        if (state is FavoriteSoldState.Success) {
            state.copy(recommendations = discoveryResult)
        } else {
            state
        }
    }

    init {
        pulseTrackerHelper.track(ObjectPageTracking.Companion.createViewFavoriteSoldEvent())
        // A missing id throws during construction, so the view model cannot be created without it.
        val adId = savedStateHandle.get<Long>(AD_ID_ARG) ?: throw IllegalArgumentException("Missing adId")
        viewModelScope.launch {
            val adViewDataResponse = nam2Service.getAdViewSuspend(adId)
            // The failure value is logged before being reduced to the bare Error state, which
            // carries no detail.
            if (adViewDataResponse.isLeft()) NmpLog.e(
                this,
                (adViewDataResponse as Either.Left).value
            )
            _state.value = when (adViewDataResponse) {
                is Either.Left -> FavoriteSoldState.Error
                is Either.Right -> FavoriteSoldState.Success(adViewDataResponse.value, null)
            }
        }
    }

    companion object {
        /**
         * The key under which the ad id must be stored in SavedStateHandle, as a Long.
         */
        const val AD_ID_ARG = "adId"
    }
}
