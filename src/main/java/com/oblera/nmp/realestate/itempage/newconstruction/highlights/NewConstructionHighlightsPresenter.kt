/*
 * Derives the highlighted units of a project ad from the shared data container and publishes them,
 * sorted, on a replaying stream. Only AdDetailPtsAndPtsf details produce output, and other detail
 * types are ignored. onSave disposes the subscription.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.highlights

import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsAndPtsf
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsUnitSummary

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import no.fenrivex.android.util.addTo

class NewConstructionHighlightsPresenter(
    private val dataContainer: AdViewDataContainer,
) {
    private val _highlightsViewModel = BehaviorSubject.create<List<AdDetailPtsUnitSummary>>()
    val highlightsViewModel: Observable<List<AdDetailPtsUnitSummary>> = _highlightsViewModel
    val disposable = CompositeDisposable()

    fun onLoad() {
        dataContainer.newConstructionSubject.subscribe { newConstructionData ->
            (newConstructionData.adDetail as? AdDetailPtsAndPtsf)?.let { adDetailPts ->
                val highlightedProjectUnits = adDetailPts.units
                    ?.filter { projectUnit -> projectUnit.isHighlighted == true }
                    ?.sortedBy {
                        // Sort key: unsold is 0, sold but not claimed is 1, sold and claimed is 2.
                        // sortedBy is stable, so [A sold+claimed, B unsold, C sold] becomes B, C,
                        // A.
                        when {
                            it.isSold != true -> 0
                            it.claimed != true -> 1
                            else -> 2
                        }
                    }
                // Null units become an empty list, so an emission still happens and the view gets
                // an empty list.
                _highlightsViewModel.onNext(highlightedProjectUnits.orEmpty())
            }
        }.addTo(disposable)
    }

    fun onSave() {
        disposable.dispose()
    }
}
