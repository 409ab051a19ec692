/*
 * Requests the banner config for one ad id and device type, then builds an AppNexus banner model
 * from the first placement in the response. When that response arrives, the cell layout is
 * inflated into this view and the model is passed to the banner view it contains. Call the public
 * loadBannerAd before a response can arrive, because the lateinit listener is read when the model
 * is built. destroy ends pending requests and tears down the banner view.
 */
package no.fenrivex.adout.banners.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.oblera.nmp.android.log.NmpLog

import io.reactivex.disposables.CompositeDisposable

import no.fenrivex.adout.R
import no.fenrivex.adout.banners.model.AppNexusBannerViewModel
import no.fenrivex.adout.common.listeners.AdvertInformationButtonListener
import no.fenrivex.adout.displayadsconfig.DisplayAdsConfigService
import no.fenrivex.adout.displayadsconfig.model.GenericReklameConfigResponse
import no.fenrivex.adout.displayadsconfig.model.toAppNexusData
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.find
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

class ObjectPageBannerView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private lateinit var advertInformationButtonListener: AdvertInformationButtonListener
    private val disposables = CompositeDisposable()
    private val appNexusBannerView by find<AppNexusBannerView>(R.id.banner_view)

    // Resolved from the context's Koin scope, falling back to the root scope
    private val bannerService: DisplayAdsConfigService by lazy {
        context.getKoinScope()?.get<DisplayAdsConfigService>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<DisplayAdsConfigService>()
    }
    /**
     * Fixed when the view is constructed and sent with each config request.
     */
    private val device = if (AppEnvironment.isTablet()) "Tablet" else "Phone"

    fun loadBannerAd(adId: Long, onAdInfoClick: AdvertInformationButtonListener) {
        // Stored before the request is made because handleBannerResponse reads it to build the
        // model.
        this.advertInformationButtonListener = onAdInfoClick
        loadBannerAd(adId)
    }

    private fun loadBannerAd(adId: Long) {
        // A failed request is only logged, and a null response is ignored, so in both cases the
        // view stays empty.
        bannerService.getObjectPageBannerConfig(adId, device = device)
            .subscribe(
                { response -> response?.let { handleBannerResponse(it) } },
                {
                    NmpLog.e(
                        this@ObjectPageBannerView,
                        "Failed to load banner ad: $it"
                    )
                }
            ).addTo(disposables)
    }

    private fun handleBannerResponse(bannerResponse: GenericReklameConfigResponse) {
        // Only the first placement is used; when placements is null, nothing is inflated.
        bannerResponse.placements?.first()?.let {
            val data = bannerResponse.toAppNexusData(placement = it)
            data.loadingOffset = 100

            val model =
                AppNexusBannerViewModel(data, advertInformationButtonListener)
            // The cell layout is attached to this view, and that makes the banner_view child
            // available to set up.
            inflate(context, R.layout.cell_object_banner, this)
            appNexusBannerView?.setup(model)
        }
    }

    fun destroy() {
        // Disposing the subscriptions stops a late response from inflating into a view that has
        // already been destroyed.
        disposables.clear()
        appNexusBannerView?.destroy()
    }
}
