/*
 * Turns ad data from the shared container into a MetadataModel for the metadata section. onLoad
 * subscribes to the container's newConstructionSubject, and each emission is mapped in
 * onMetaSuccess. The result is pushed into a BehaviorSubject that the view reads through meta, and
 * onDestroy drops the subscription. The model's callbacks either track the click and open the
 * report-ad screen, or open the advertiser link through FinnAuth.
 */
package no.fenrivex.objectpage.realestate.newconstruction.meta

import android.content.Context

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.bap.navigation.RecommercePageScreens
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.RealEstateMeta
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.realestate.meta.MetadataModel
import no.fenrivex.reportad.ReportTracking

class NewConstructionMetaPresenter(
    private val context: Context,
    private val dataContainer: AdViewDataContainer,
    private val finnAuth: FinnAuth,
    private val reportTracking: ReportTracking
) {

    private val disposables = CompositeDisposable()

    /**
     * A BehaviorSubject replays the latest model, so a subscriber that arrives after the emission
     * still receives it.
     */
    private val _meta = BehaviorSubject.create<MetadataModel>()
    val meta: Observable<MetadataModel> = _meta

    fun onLoad() {
        dataContainer.newConstructionSubject
            .subscribe(
                { newConstructionObjectPageData ->
                    onMetaSuccess(newConstructionObjectPageData.adViewData)
                },
                {
                    // Errors from the container are reported, not rethrown, and they end this
                    // subscription.
                    AssertUtils.sendException(it)
                }
            )
            .addTo(disposables)
    }

    private fun onMetaSuccess(adViewData: AdViewData?) {
        // Emissions without ad view data are ignored and leave the last model in place.
        if (adViewData == null) return
        val ad = adViewData.ad
        val meta = adViewData.meta

        val metadataModel = MetadataModel(
            adId = meta.adId.toString(),
            advertiserId = (ad as? RealEstateMeta)?.advertiserRef,
            lastUpdated = meta.lastUpdated,
            onReportAction = { openReportAdScreen(meta.adId, ad.adViewType ?: "") },
            onAdvertiserClicked = {
                finnAuth.openExternalLink(context, it)
            }
        )

        _meta.onNext(metadataModel)
    }

    private fun openReportAdScreen(adId: Long, adType: String) {
        reportTracking.trackClickOnReportAnAd(
            adId = adId,
            vertical = PulseVerticalHelper.verticalFromAdType(adType).orEmpty()
        )
        context.getNavigator().set(context, RecommercePageScreens.ReportAd(adId))
    }

    fun onDestroy() {
        // Unlike dispose, clear leaves the container reusable, so a later onLoad can subscribe
        // again.
        disposables.clear()
    }
}
