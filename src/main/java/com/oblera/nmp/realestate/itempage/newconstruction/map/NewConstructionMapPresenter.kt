/*
 * Turns the ad data held by the shared container into a map view model for the view to show.
 * onLoad subscribes to the container's new-construction stream. Each emission is reduced to a
 * location and a direction description, and the result is pushed into a BehaviorSubject that the
 * view reads. The map model carries openMap as its click handler, which forwards to the navigator
 * together with the presenter's context. Subscriptions collect in disposables, and onDestroy
 * clears them.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.map

import android.content.Context
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.newconstruction.MapNavigator
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsAndPtsf
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsUnit
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionAdDetail
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.RealEstateAdLocation
import no.fenrivex.realestate.map.MapModel

class NewConstructionMapPresenter constructor(
    private val context: Context,
    private val dataContainer: AdViewDataContainer,
) {

    val disposables = CompositeDisposable()

    private val mapNavigator = MapNavigator()

    /**
     * A BehaviorSubject replays the latest model to late subscribers, such as a recomposed
     * Content. Nothing is emitted until an ad with a location arrives.
     */
    private val _mapViewModel = BehaviorSubject.create<NewConstructionMapViewModel>()
    val mapViewModel: Observable<NewConstructionMapViewModel> = _mapViewModel

    fun onLoad() {
        // An error on the stream is reported and ends this subscription, so no further models
        // follow it.
        dataContainer.newConstructionSubject.subscribe(
            { viewData -> onAdDetailSuccess(viewData.adViewData, viewData.adDetail) },
            { throwable -> AssertUtils.sendException(throwable) },
        ).addTo(disposables)
    }

    /**
     * Emits only when the ad is a RealEstateAdLocation with a non-null location. In every other
     * case nothing is emitted, and any earlier model stays current.
     */
    fun onAdDetailSuccess(adViewData: AdViewData?, adDetail: NewConstructionAdDetail?) {
        val ad = adViewData?.ad
        if (ad is RealEstateAdLocation) {
            val geoPoint = ad.location
            geoPoint?.let { location: AdLocation ->
                val directionDescription = when (adDetail) {
                    is AdDetailPtsAndPtsf -> adDetail.directionDescription
                    is AdDetailPtsUnit -> adDetail.master?.directionDescription
                    else -> {
                        null
                    }
                }

                _mapViewModel.onNext(
                    NewConstructionMapViewModel(
                        mapModel = MapModel(
                            adId = adViewData.meta.adId,
                            location = location,
                            mapClickHandler = this::openMap,
                            isNewConstruction = true,
                            directionDescription = directionDescription,
                        ),
                        adViewData = ad,
                    ),
                )
            }
        }
    }

    fun openMap(
        latitude: Double,
        longitude: Double,
        name: String,
        external: Boolean,
        adId: Long,
    ) {
        mapNavigator.openMap(
            context,
            latitude,
            longitude,
            name,
            external,
            adId,
        )
    }

    fun onDestroy() {
        // clear() disposes the current subscriptions but leaves the container usable, so a later
        // onLoad could subscribe again.
        disposables.clear()
    }
}
