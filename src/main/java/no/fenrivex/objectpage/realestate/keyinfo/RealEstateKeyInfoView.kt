/*
 * Shows a real estate ad's key facts in a view built from the key-info layout, which is inflated
 * when the view is constructed. On first attach, it looks up the "key-info" cell in the
 * presenter's state and passes each field of that cell's RealEstateKeyInfoData to the matching
 * child view. If the cell is missing, the view hides itself. Once the cell is found, every attach
 * registers an expand handler that sends two tracking events: a click URL to the event collector
 * and a Pulse event, both built from presenter data.
 */
package no.fenrivex.objectpage.realestate.keyinfo

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.expandablelayout.ExpandableLayout
import no.fenrivex.objectpage.ObjectPagePresenter
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.urlcommon.MutableFinnUrl
import no.fenrivex.verticals.R

import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class RealEstateKeyInfoView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val eventCollector: EventCollector by GlobalContext.get().inject()

    /**
     * Resolved lazily on first use, from the context's Koin scope, falling back to the global root
     * scope when the context gives none.
     */
    private val presenter: ObjectPagePresenter by lazy {
        context.getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * These delegates resolve ids from the layout inflated in init; they are first read from
     * render and setUpTracking, which run after that inflation.
     */
    private val expandableLayout: ExpandableLayout by ViewUtil.find(this, R.id.real_estate_key_info_expand_collapse_layout)

    private val initialAttributesView: RealEstateKeyInfoAttributesView by ViewUtil.find(this, R.id.real_estate_key_info_attributes_initial)
    private val priceInfo: RealEstateKeyInfoPriceView by ViewUtil.find(this, R.id.real_estate_key_info_price)
    private val additionalAttributesView: RealEstateKeyInfoAttributesView by ViewUtil.find(this, R.id.real_estate_key_info_attributes_additional)
    private val facilitiesView: RealEstateKeyInfoFacilitiesView by ViewUtil.find(this, R.id.real_estate_key_info_facilities)
    private val sizeDescriptionView: RealEstateKeyInfoSizeDescriptionView by ViewUtil.find(this, R.id.real_estate_key_info_size_description)
    private val sharedCostIncludesView: RealEstateKeyInfoSharedCostIncludesView by ViewUtil.find(this, R.id.real_estate_key_info_shared_cost_includes)
    private val salesCostView: RealEstateKeyInfoSalesCostView by ViewUtil.find(this, R.id.real_estate_key_info_sales_cost)
    private val cadastresView: RealEstateKeyInfoCadastreView by ViewUtil.find(this, R.id.real_estate_key_info_cadastres)
    private val partOwnershipInfoView: RealEstateKeyInfoPartOwnershipView by ViewUtil.find(this, R.id.real_estate_key_info_part_ownership)

    /**
     * Stays true after the first successful render, so detaching and reattaching the view does not
     * render the same data again.
     */
    private var viewsHaveBeenInflated = false

    /**
     * Each child view receives exactly one field of the data; adding a section means a new view
     * id, a field here and a setter call.
     */
    private fun render(data: RealEstateKeyInfoData) {
        initialAttributesView.setAttributes(data.initialAttributes)
        priceInfo.setPrices(data.prices)
        additionalAttributesView.setAttributes(data.additionalAttributes)
        facilitiesView.setFacilities(data.facilities)
        sizeDescriptionView.setSizeDescription(data.sizeDescriptionHtml)
        sharedCostIncludesView.setSharedCostIncludes(data.sharedCostIncludesHtml)
        salesCostView.setSalesCost(data.salesCostsHtml)
        cadastresView.setCadastres(data.cadastres)
        partOwnershipInfoView.setPartOwnershipInfo(data.partOwnershipInfo)
    }

    private fun setUpTracking() {
        expandableLayout.onExpand {
            trackExpanding()
        }
    }

    private fun trackExpanding() {
        // The collector URL is the web server base plus "ec", so for an ad id of 123 the tracked
        // URL ends in "ec/AD/SHOW_FULL_KEY_INFO_CLICK?finnkode=123".
        val url = "${AppEnvironment.webServer}ec"
        val adId = presenter.objectPageArgs.adId
        val eventCollectorUrl = "$url/AD/SHOW_FULL_KEY_INFO_CLICK?finnkode=${adId}"
        eventCollector.track(MutableFinnUrl(eventCollectorUrl))

        val finnCode = presenter.adId
        // When presenter.result is null, hasExtendedProfile is passed as null and the vertical
        // falls back through orEmpty.
        val hasExtendedProfile = presenter.result?.hasExtendedProfile
        val vertical = presenter.result?.pulseVertical().orEmpty()
        presenter.pulseTrackerHelper.track(
            CommonTracking.trackClickViewFullDescription(
                finnCode,
                hasExtendedProfile,
                vertical
            )
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skips the presenter lookup in the layout editor preview, and skips the lookup once data
        // has been rendered.
        if (!isInEditMode && !viewsHaveBeenInflated) {
            // A missing cell hides the view and returns before setUpTracking, so no expand
            // tracking is registered on that attach.
            val cell = presenter.state.result?.get("key-info") ?: run {
                visibility = GONE
                return
            }
            // Only the first content entry is used; first() throws on empty content, and the cast
            // throws if the data has another type.
            val realEstateKeyInfoData = cell.content.first().data as RealEstateKeyInfoData
            render(realEstateKeyInfoData)
            viewsHaveBeenInflated = true
        }
        // Runs on every attach that reaches this line, including reattaches after the first
        // render.
        setUpTracking()
    }

    init {
        inflate(context, R.layout.real_estate_key_info, this)
    }
}
