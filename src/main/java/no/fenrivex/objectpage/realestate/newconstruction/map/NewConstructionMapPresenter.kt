/*
 * Turns new-construction ad data into a map view model and opens the map when the map is clicked.
 * onLoad subscribes to the container's newConstructionSubject, and each item goes to
 * onAdDetailSuccess. A NewConstructionMapViewModel is emitted only when the ad carries a location.
 * The BehaviorSubject keeps the latest model, which openMap reads for the title and ad type.
 * Stream errors go to AssertUtils.sendException, and onDestroy ends the subscription.
 */
package no.fenrivex.objectpage.realestate.newconstruction.map

import android.content.Context
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.RealEstateAdLocation
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.objectpage.realestate.newconstruction.MapNavigator
import no.fenrivex.objectpage.realestate.newconstruction.model.AdDetailPtsAndPtsf
import no.fenrivex.objectpage.realestate.newconstruction.model.AdDetailPtsUnit
import no.fenrivex.objectpage.realestate.newconstruction.model.NewConstructionAdDetail
import no.fenrivex.realestate.map.MapModel

class NewConstructionMapPresenter (
    private val context: Context,
    private val dataContainer: AdViewDataContainer
) {
    val disposables = CompositeDisposable()
    private val mapNavigator = MapNavigator()

    /**
     * A BehaviorSubject replays the latest model to late subscribers and lets openMap read it
     * through value.
     */
    private val _mapViewModel = BehaviorSubject.create<NewConstructionMapViewModel>()
    val mapViewModel: Observable<NewConstructionMapViewModel> = _mapViewModel

    fun onLoad() {
        dataContainer.newConstructionSubject.subscribe({
            onAdDetailSuccess(it.adViewData, it.adDetail)
        }, {
            AssertUtils.sendException(it)
        }).addTo(disposables)
    }

    private fun onAdDetailSuccess(adViewData: AdViewData?, adDetail: NewConstructionAdDetail?) {
        val ad = adViewData?.ad
        // Ads that are not RealEstateAdLocation, or that have a null location, emit nothing, so
        // any earlier model stays current.
        val location = if (ad is RealEstateAdLocation) ad.location else null
        if (location != null) {
            // A unit ad takes its direction text from its master and gets null when there is no
            // master.
            val direction = when (adDetail) {
                is AdDetailPtsAndPtsf -> adDetail.directionDescription
                is AdDetailPtsUnit -> adDetail.master?.directionDescription
                else -> null
            }
            val mapModel = MapModel(
                location = location,
                onMapClicked = ::openMap,
                showPin = true,
                direction = direction
            )
            _mapViewModel.onNext(NewConstructionMapViewModel(mapModel, ad))
        }
    }

    private fun openMap(zoomLevel: Int, latitude: Double, longitude: Double, name: String, external: Boolean, showPin: Boolean) {
        // If no model has been emitted yet, the title and adType passed on are null.
        val adViewData = _mapViewModel.value?.adViewData
        mapNavigator.openMap(
            context = context, zoomLevel = zoomLevel, latitude = latitude, longitude = longitude,
            name = name, isExternal = external, shouldShowPin = showPin,
            title = adViewData?.title,
            adType = adViewData?.adViewType
        )
    }


    fun onDestroy() {
        // clear disposes the subscriptions but keeps the container usable, so onLoad can subscribe
        // again afterwards.
        disposables.clear()
    }
}
