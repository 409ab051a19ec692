/*
 * Listens to the ad view container's new-construction stream and turns each non-null AdViewData
 * into a MetadataModel. Each model is published through a BehaviorSubject, so the view always sees
 * the latest one. The model also carries callbacks: one tracks a report-ad click and then
 * navigates to the report screen, and one opens external links through Auth. Call onLoad before
 * anything can be shown, and call onDestroy to drop the subscription.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.meta

import android.content.Context
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.RealEstateMeta
import no.fenrivex.realestate.meta.MetadataModel
import no.fenrivex.reportad.ReportAdHelper
import no.fenrivex.reportad.ReportTracking

class NewConstructionMetaPresenter(
    private val context: Context,
    private val dataContainer: AdViewDataContainer,
    private val auth: Auth,
    private val reportTracking: ReportTracking,
) {
    private val disposables = CompositeDisposable()

    /**
     * A BehaviorSubject replays the latest model to each new subscriber, so a view that subscribes
     * after the data arrived still gets it.
     */
    private val _meta = BehaviorSubject.create<MetadataModel>()
    val meta: Observable<MetadataModel> = _meta

    fun onLoad() {
        dataContainer.newConstructionSubject
            .subscribe(
                { result ->
                    onMetaSuccess(result.adViewData)
                },
                { error ->
                    AssertUtils.sendException(error)
                },
            ).addTo(disposables)
    }

    private fun onMetaSuccess(adViewData: AdViewData?) {
        // Null data is ignored, so any model published earlier stays current.
        if (adViewData == null) return
        val ad = adViewData.ad
        val meta = adViewData.meta

        val metadataModel =
            MetadataModel(
                adId = meta.adId.toString(),
                reference = (ad as? RealEstateMeta)?.advertiserRef,
                lastUpdated = meta.lastUpdated,
                onReportAdRequested = {
                    openReportAdScreen(
                        adId = meta.adId,
                        adType = ad.adViewType.orEmpty(),
                    )
                },
                onPulseLinkRequested = { url ->
                    auth.openExternalLink(context, url)
                },
            )

        _meta.onNext(metadataModel)
    }

    private fun openReportAdScreen(
        adId: Long,
        adType: String,
    ) {
        // The tracking vertical is derived from the ad type, and orEmpty turns a missing vertical
        // into an empty value.
        val vertical = PulseVerticalHelper.verticalFromAdType(adType)
        reportTracking.trackClickOnReportAnAd(adId, vertical.orEmpty())
        context.getNavigator().set(context, ReportAdHelper.getReportAdDestination(adId))
    }

    fun onDestroy() {
        // clear, unlike dispose, keeps the container usable, so onLoad can subscribe again after a
        // reattach.
        disposables.clear()
    }
}
