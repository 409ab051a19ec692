/*
 * Turns the shared ad view data container's new-construction stream into neighborhood view models
 * for a view to render. onLoad subscribes to the container. onSuccess builds a model from each
 * profile and its tracking vertical and pushes it to a replaying subject. onDestroy clears every
 * subscription held in the shared disposables.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.neighborhood

import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile

class NewConstructionNeighborhoodPresenter(private val dataContainer: AdViewDataContainer) {
    val disposables = CompositeDisposable()
    /**
     * A BehaviorSubject replays the latest model to late subscribers, so a view can subscribe
     * after onLoad without missing it.
     */
    private val _neighborhoodViewModel = BehaviorSubject.create<NewConstructionNeighborhoodViewModel>()
    val neighborhoodViewModel: Observable<NewConstructionNeighborhoodViewModel> = _neighborhoodViewModel

    fun onLoad() {
        dataContainer.newConstructionSubject.subscribe(
            {
                onSuccess(it.adViewData, it.neighborhoodProfile)
            },
            {
                AssertUtils.sendException(it)
            }
        ).addTo(disposables)
    }

    fun onSuccess(adViewData: AdViewData?, profile: NeighborhoodProfile?) {
        // With no profile there is nothing to show, so no model is emitted.
        if (profile == null) return

        val adViewType = adViewData?.ad?.adViewType
        val vertical: PulseVertical = PulseVerticalHelper.verticalFromAdType(adViewType)
        _neighborhoodViewModel.onNext(NewConstructionNeighborhoodViewModel(profile, vertical))
    }

    fun onDestroy() {
        disposables.clear()
    }
}
