/*
 * Turns ad details from the shared data container into a stream of summary text. onLoad subscribes
 * and keeps that subscription in disposable. A BehaviorSubject replays the latest text to
 * subscribers that arrive late. onSave disposes every subscription in disposable, including the
 * ones the view adds.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.summary

import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsAndPtsf
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionAdDetail
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.android.util.addTo

class NewConstructionSummaryPresenter(private val dataContainer: AdViewDataContainer) {
    val summaryViewModel: Observable<String> get() = _summaryViewModel
    private val _summaryViewModel = BehaviorSubject.create<String>()

    val disposable = CompositeDisposable()

    fun onLoad() {
        dataContainer.newConstructionSubject
            .subscribe {
                onAdDetailSuccess(it.adDetail)
            }.addTo(disposable)
    }

    private fun onAdDetailSuccess(adDetail: NewConstructionAdDetail) {
        // Other detail kinds and null or blank descriptions emit nothing, so the view stays
        // hidden.
        if (adDetail is AdDetailPtsAndPtsf && !adDetail.shortDescription.isNullOrBlank()) {
            _summaryViewModel.onNext(adDetail.shortDescription)
        }
    }

    fun onSave() {
        disposable.dispose()
    }
}
