/*
 * Turns a new-construction ad detail into an OtherLinksViewModel holding an order link and a
 * project link. onLoad subscribes to the data container's new-construction subject and maps each
 * handled detail kind to its two URLs. The results go into a BehaviorSubject, which replays the
 * latest value to any later subscriber of otherLinksViewModel. onSave disposes the subscription,
 * and a disposed CompositeDisposable also disposes anything added to it afterwards.
 */
package no.fenrivex.objectpage.realestate.newconstruction.interestform

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.WEB_SCHEMES
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.objectpage.realestate.newconstruction.model.AdDetailKfs
import no.fenrivex.objectpage.realestate.newconstruction.model.AdDetailPtsAndPtsf
import no.fenrivex.objectpage.realestate.newconstruction.model.AdDetailPtsUnit
import no.fenrivex.objectpage.realestate.newconstruction.model.NewConstructionAdDetail

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class NewConstructionOtherLinksPresenter(private val dataContainer: AdViewDataContainer) {
    /**
     * Nothing is emitted until a handled detail arrives; after that, new subscribers get the
     * latest links at once.
     */
    private val _otherLinksViewModel: BehaviorSubject<OtherLinksViewModel> = BehaviorSubject.create()
    val disposable = CompositeDisposable()

    val otherLinksViewModel: Observable<OtherLinksViewModel> = _otherLinksViewModel

    /**
     * Each call adds another subscription to the same disposable.
     */
    fun onLoad() {
        dataContainer.getNewConstructionSubject()
            .subscribe({
                onAdDetailSuccess(it.adDetail)
            }, {
                // No links are shown when the detail cannot be loaded.
            }).addTo(disposable)
    }

    fun onSave() {
        disposable.dispose()
    }

    private fun onAdDetailSuccess(adDetail: NewConstructionAdDetail) {
        // Unit ads take their links from master, so a null master yields two null links. Unhandled
        // detail types emit nothing, and the previous value stays current.
        when (adDetail) {
            is AdDetailKfs -> createOtherLinksViewPts(adDetail.orderUrl, adDetail.projectUrl)
            is AdDetailPtsAndPtsf -> createOtherLinksViewPts(adDetail.orderUrl, adDetail.projectUrl)
            is AdDetailPtsUnit -> createOtherLinksViewPts(
                adDetail.master?.orderUrl,
                adDetail.master?.projectUrl
            )
            else -> {}
        }
    }

    // Only links starting with a web scheme are kept
    private fun createOtherLinksViewPts(orderUrl: String?, projectUrl: String?) {
        // A URL without a web-scheme prefix, such as a relative path, becomes null, while the
        // other link is kept.
        _otherLinksViewModel.onNext(
            OtherLinksViewModel(
                orderUrl?.takeIf { url -> WEB_SCHEMES.any { url.startsWith(it) } },
                projectUrl?.takeIf { url -> WEB_SCHEMES.any { url.startsWith(it) } }
            )
        )
    }
}
