/*
 * Turns the ad detail held by AdViewDataContainer into an OtherLinksViewModel of an order link and
 * a project link for the other-links view. onLoad subscribes to the container's
 * newConstructionSubject. Each detail is matched by type, its URLs are filtered by scheme, and the
 * result is pushed into a BehaviorSubject that the view observes. onSave disposes every
 * subscription in the shared CompositeDisposable.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.interestform

import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailKfs
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsAndPtsf
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsUnit
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionAdDetail

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.WEB_SCHEMES

class NewConstructionOtherLinksPresenter(private val dataContainer: AdViewDataContainer) {

    /**
     * Shared with the view, which adds its own subscription here, so onSave ends both.
     */
    val disposable = CompositeDisposable()

    /**
     * Replays the latest model, so a subscriber added after onLoad still gets a value already
     * emitted.
     */
    private val _otherLinksViewModel = BehaviorSubject.create<OtherLinksViewModel>()
    val otherLinksViewModel: Observable<OtherLinksViewModel> get() = _otherLinksViewModel

    fun onLoad() {
        dataContainer.newConstructionSubject.subscribe({
            onAdDetailSuccess(it.adDetail)
        }, {
            // No links are shown when the detail cannot be loaded.
        }).addTo(disposable)
    }

    fun onSave() {
        disposable.dispose()
    }

    fun onAdDetailSuccess(adDetail: NewConstructionAdDetail?) {

        // There is no else branch, so null or any other detail type emits nothing and the view
        // stays hidden.
        when (adDetail) {
            is AdDetailKfs -> {
                createOtherLinksViewPts(adDetail.orderUrl, adDetail.projectUrl)
            }
            is AdDetailPtsAndPtsf -> {
                createOtherLinksViewPts(adDetail.orderUrl, adDetail.projectUrl)
            }
            is AdDetailPtsUnit -> {
                createOtherLinksViewPts(adDetail.master?.orderUrl, adDetail.master?.projectUrl)
            }
        }
    }

    fun createOtherLinksViewPts(
        orderUrl: String?,
        projectUrl: String?
    ) {
        _otherLinksViewModel.onNext(
            OtherLinksViewModel(
                // Validate url to prevent show button with invalid url
                orderUrl?.takeIf { url -> WEB_SCHEMES.any { url.startsWith(it) } },
                projectUrl?.takeIf { url -> WEB_SCHEMES.any { url.startsWith(it) } }
            )
        )
    }
}
