/*
 * Loads one real estate ad named by the page arguments and exposes it as UI state. On creation,
 * fetch looks up the use case for the ad type and the advertising placement config at the same
 * time. It then calls that use case with the ad id. A failure becomes an Error state; a success is
 * mapped by its concrete type and, when mapping yields a state, stored and tracked as a page view.
 * Observers see only non-null states, and updateGalleryState changes the stored state only while
 * it holds an ad.
 */
package com.oblera.nmp.realestate.itempage.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import arrow.core.Either

import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingObjectPlacementUseCase
import com.oblera.nmp.realestate_client.AdCompositeDto
import com.oblera.nmp.realestate_client.ExternalLettingCompositeDto
import com.oblera.nmp.realestate_client.LettingCompositeDto
import com.oblera.nmp.realestate_client.PlotCompositeDto

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.ObjectPageTracking

internal class RealEstateObjectPageViewModel(
    private val args: RealEstateObjectPageFragmentArguments,
    private val useCaseFactory: RealEstateUseCaseFactory,
    private val advertisingObjectPlacementUseCase: AdvertisingObjectPlacementUseCase,
    private val compositeMapper: RealEstateCompositeMapper,
    private val pulseVerticalHelper: PulseTrackerHelper,
) : ViewModel() {

    private val _state = MutableStateFlow<RealEstateAdStateUI?>(null)
    /**
     * The initial null is filtered out, so collectors receive nothing until a result has been
     * stored.
     */
    val state = _state.asStateFlow().filterNotNull()

    val scrollState by mutableStateOf(ScrollState(0))

    init {
        // Loading starts as soon as the view model is built; each later call to fetch launches
        // another independent load.
        fetch()
    }

    fun fetch() {
        viewModelScope.launch {
            val adUseCaseDeferred = async {
                // An unsupported ad type makes create throw, and that exception surfaces from
                // await below instead of becoming an Error state.
                useCaseFactory.create(args.adType.value)
            }
            val advertisingPlacementUseCaseDeferred = async {
                advertisingObjectPlacementUseCase.getConfig(args.adId.value)
            }

            val adUseCase = adUseCaseDeferred.await()
            // A failed placement lookup is not fatal: getOrNull reduces it to null and the ad is
            // still mapped.
            val placementConfig = advertisingPlacementUseCaseDeferred.await()
            // The ad is requested only after both lookups finish, so its delay adds to the slower
            // of the two.
            val adResult = adUseCase(args.adId.value)

            when (adResult) {
                is Either.Left -> {
                    _state.value = RealEstateAdStateUI.Error(
                        error = adResult.value,
                    )
                }
                is Either.Right -> handleResult(adResult.value, placementConfig.getOrNull())
            }
        }
    }

    /**
     * When mapping yields a state, that state becomes current and exactly one page view is
     * tracked. The external-letting branch yields null, which skips both steps, so on a first load
     * state never emits.
     */
    private fun handleResult(
        ad: AdCompositeDto,
        advertisingData: PlacementConfigModel?,
    ) {
        // External lettings are not shown on this page
        when (ad) {
            is ExternalLettingCompositeDto -> null
            is LettingCompositeDto -> compositeMapper.mapLetting(ad, advertisingData)
            is PlotCompositeDto -> compositeMapper.mapPlot(ad, advertisingData)
        }?.also {
            _state.value = it
            trackPageView(it)
        }
    }

    fun updateGalleryState(position: Int) {
        // In Error or Loading, or before any result, this does nothing. For example, position 3 on
        // a Letting state replaces it with what updateGallery(3) returns.
        _state.value?.successOrNull?.also {
            _state.value = it.updateGallery(position)
        }
    }

    private fun trackPageView(it: RealEstateAdStateUI.Ad) {
        // The event is built from the mapped ad's tracking data and sent once for each successful
        // mapping.
        val event = ObjectPageTracking.trackViewObjectPage(it.value.trackingData)
        pulseVerticalHelper.track(event)
    }
}
