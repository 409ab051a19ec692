/*
 * Turns the new-construction ad detail published by the shared data container into a list of
 * facility strings for the view. onLoad subscribes to the container's subject, and each emission
 * is routed by ad-detail subtype to a builder that pushes the facilities list only when it is
 * neither null nor empty, so an ad without facilities emits nothing. onSave disposes every
 * subscription held in the shared composite, including any the view added.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.facilities

import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailEfs
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsAndPtsf
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsUnit
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionAdDetail

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import no.fenrivex.android.util.addTo

class NewConstructionFacilitiesPresenter(
    private val dataContainer: AdViewDataContainer,
) {
    /**
     * A BehaviorSubject replays its latest list to a subscriber that arrives after the value was
     * pushed.
     */
    private val _facilitiesViewModel: BehaviorSubject<List<String>> = BehaviorSubject.create()
    val facilitiesViewModel: Observable<List<String>>
        get() = _facilitiesViewModel

    /**
     * Public so the view can add its own subscription here and have onSave dispose it as well.
     */
    val disposable = CompositeDisposable()

    fun onLoad() {
        dataContainer.newConstructionSubject.subscribe { newConstructionData ->
            onAdDetailSuccess(newConstructionData.adDetail)
        }.addTo(disposable)
    }

    fun onSave() {
        disposable.dispose()
    }

    fun onAdDetailSuccess(adDetail: NewConstructionAdDetail) {
        // A detail of any other subtype matches no branch and emits nothing.
        when (adDetail) {
            is AdDetailPtsAndPtsf -> createFacilitiesPts(adDetail)
            is AdDetailPtsUnit -> createFacilitiesPtsUnit(adDetail)
            is AdDetailEfs -> createFacilitiesEfs(adDetail)
        }
    }

    fun createFacilitiesPts(adDetailPts: AdDetailPtsAndPtsf) {
        val facilities = adDetailPts.facilities

        // Skipping empty input leaves any earlier list as the subject's current value.
        if (!facilities.isNullOrEmpty()) {
            _facilitiesViewModel.onNext(facilities)
        }
    }

    fun createFacilitiesPtsUnit(adDetailPtsUnit: AdDetailPtsUnit) {
        val facilities = adDetailPtsUnit.facilities

        if (!facilities.isNullOrEmpty()) {
            _facilitiesViewModel.onNext(facilities)
        }
    }

    fun createFacilitiesEfs(adDetailEfs: AdDetailEfs) {
        val facilities = adDetailEfs.facilities

        if (!facilities.isNullOrEmpty()) {
            _facilitiesViewModel.onNext(facilities)
        }
    }
}
