/*
 * Renders the key-info section of a real estate item page and reports when the user expands it.
 * When the view attaches, it reads the "key-info" cell from the presenter's state, casts its first
 * content entry to RealEstateKeyInfoData and hands each field to a child view. If that cell is
 * absent, the whole view is hidden. The presenter is shared by the rendering and tracking paths,
 * and the event collector is used only for tracking.
 */
package com.oblera.nmp.realestate.itempage.keyinfo

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.RealestateItemPagePresenter
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.androidutils.ui.ViewUtil.find
import no.fenrivex.expandablelayout.ExpandableLayout
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.urlcommon.MutableFinnUrl
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

@Suppress("ViewConstructor")
class RealEstateKeyInfoView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Set only after a successful render, so later attaches do not render again; a hidden view
     * leaves it false and retries on the next attach.
     */
    var viewsHaveBeenInflated = false

    /**
     * Injected from Koin's root scope, so the instance is resolved only on first use.
     */
    private val eventCollector: EventCollector by GlobalContext.get().scopeRegistry.rootScope.inject()

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: RealestateItemPagePresenter by lazy {
        context.getKoinScope()?.get()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private val expandableLayout by find<ExpandableLayout>(R.id.real_estate_key_info_expand_collapse_layout)

    private val initialAttributesView by find<RealEstateKeyInfoAttributesView>(R.id.real_estate_key_info_attributes_initial)

    private val priceInfo by find<RealEstateKeyInfoPriceView>(R.id.real_estate_key_info_price)

    private val additionalAttributesView by find<RealEstateKeyInfoAttributesView>(R.id.real_estate_key_info_attributes_additional)

    private val facilitiesView by find<RealEstateKeyInfoFacilitiesView>(R.id.real_estate_key_info_facilities)

    private val sizeDescriptionView by find<RealEstateKeyInfoSizeDescriptionView>(R.id.real_estate_key_info_size_description)

    private val sharedCostIncludesView by find<RealEstateKeyInfoSharedCostIncludesView>(
        R.id.real_estate_key_info_shared_cost_includes
    )

    private val salesCostView by find<RealEstateKeyInfoSalesCostView>(
        R.id.real_estate_key_info_sales_cost
    )

    private val cadastresView by find<RealEstateKeyInfoCadastreView>(
        R.id.real_estate_key_info_cadastres
    )

    private val partOwnershipInfoView by find<RealEstateKeyInfoPartOwnershipView>(
        R.id.real_estate_key_info_part_ownership
    )

    init {
        // Inflating into this view makes the layout's children available to the find lookups
        // declared above.
        inflate(context, R.layout.realestate_itempage_real_estate_key_info, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // isInEditMode skips presenter access when the view is drawn in a layout preview.
        if (!isInEditMode && !viewsHaveBeenInflated) {
            // A null result and a missing "key-info" key are handled the same way: the view is
            // hidden, and the early return also skips tracking setup.
            val cell = presenter.state.result?.get("key-info")
            if (cell == null) {
                visibility = GONE
                return
            }
            // Requires the cell to have at least one content entry whose data is
            // RealEstateKeyInfoData; an empty list or a different type throws here.
            val data = cell.content.first().data as RealEstateKeyInfoData
            visibility = VISIBLE
            render(data)
            viewsHaveBeenInflated = true
        }
        // Runs on every attach that is not hidden, including later attaches after rendering has
        // already happened.
        setUpTracking()
    }

    /**
     * Only forwards each field to its matching child view, in layout order; any hiding of empty
     * sections is left to those children.
     */
    fun render(data: RealEstateKeyInfoData) {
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

    fun setUpTracking() {
        expandableLayout.onExpand {
            trackExpanding()
        }
    }

    /**
     * Sends two events: a URL event carrying the ad id as a query parameter, and a pulse event
     * where the profile flag may be null and the vertical falls back to empty.
     */
    fun trackExpanding() {
        val url = MutableFinnUrl("${AppEnvironment.webServer}ec/AD/SHOW_FULL_KEY_INFO_CLICK?finnkode=${presenter.objectPageArgs.adId}")
        eventCollector.track(url)

        presenter.pulseTrackerHelper.track(
            CommonTracking.trackClickViewFullDescription(
                presenter.adId,
                presenter.result?.hasExtendedProfile,
                presenter.result?.pulseVertical().orEmpty()
            )
        )
    }
}
