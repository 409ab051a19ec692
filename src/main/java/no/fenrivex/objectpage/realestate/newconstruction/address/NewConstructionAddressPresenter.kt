/*
 * Turns the new-construction ad detail published by the ad view's data container into one
 * formatted address string for the view. onLoad subscribes to the container's subject, and each
 * detail is routed by its type to formatAddress. Any non-null result is pushed into a
 * BehaviorSubject that the view observes. The presenter's own subscription and the ones the view
 * adds all go into one CompositeDisposable, which onSave disposes.
 */
package no.fenrivex.objectpage.realestate.newconstruction.address

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.android.util.addTo
import no.fenrivex.formatting.formatAddress
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.objectpage.realestate.newconstruction.model.AdDetailEfs
import no.fenrivex.objectpage.realestate.newconstruction.model.AdDetailPts
import no.fenrivex.objectpage.realestate.newconstruction.model.AdDetailPtsUnit
import no.fenrivex.objectpage.realestate.newconstruction.model.NewConstructionAdDetail

class NewConstructionAddressPresenter(private val dataContainer: AdViewDataContainer) {

    /**
     * A BehaviorSubject replays the latest address to a subscriber that arrives after it was
     * emitted, so the view still gets an address published before it subscribed.
     */
    private val _addressViewModel = BehaviorSubject.create<String>()
    val addressViewModel: Observable<String> = _addressViewModel

    val disposable = CompositeDisposable()

    fun onLoad() {
        dataContainer.newConstructionSubject
            .subscribe { onAdDetailSuccess(it.adDetail) }
            .addTo(disposable)
    }

    private fun onAdDetailSuccess(adDetail: NewConstructionAdDetail) {
        when (adDetail) {
            is AdDetailPts -> {
                formatAddress(adDetail.streetAddress, adDetail.postArea, adDetail.postNumber)?.let {
                    _addressViewModel.onNext(it)
                }
            }
            is AdDetailPtsUnit -> {
                // A unit ad takes its address from its master project. With no master, all three
                // parts are null, and nothing is emitted if formatAddress then returns null.
                formatAddress(
                    adDetail.master?.streetAddress,
                    adDetail.master?.postArea,
                    adDetail.master?.postNumber,
                )?.let {
                    _addressViewModel.onNext(it)
                }
            }
            is AdDetailEfs -> {
                formatAddress(adDetail.streetAddress, adDetail.postArea, adDetail.postNumber)?.let {
                    _addressViewModel.onNext(it)
                }
            }
        }
    }

    /**
     * After dispose, the CompositeDisposable disposes anything added later at once, so calling
     * onLoad after onSave would no longer observe the data container.
     */
    fun onSave() {
        disposable.dispose()
    }
}
