/*
 * Shows a new-construction ad's specification rows as a key/value list, hidden until there is at
 * least one row to show. The view creates its presenter from an AdViewDataContainer taken from the
 * context's Koin scope or the root scope, then starts it after inflation and subscribes to its
 * view model stream. Each emitted view model is turned into label/value attributes, skipping empty
 * values. Both subscriptions sit in the presenter's CompositeDisposable, which is disposed when
 * the view is detached.
 */
package no.fenrivex.objectpage.realestate.newconstruction.specs

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.StringRes

import no.fenrivex.android.util.addTo
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.ui.components.speclist.Attribute
import no.fenrivex.ui.components.speclist.KeyValueAttributeList
import no.fenrivex.verticals.R

import org.koin.mp.KoinPlatformTools

class NewConstructionSpecificationList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : KeyValueAttributeList(context, attrs, defStyleAttr) {

    // Falls back to the root Koin scope when the context provides none
    private val presenter = NewConstructionSpecificationPresenter(
        context,
        context.getKoinScope()?.get<AdViewDataContainer>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdViewDataContainer>()
    )

    /**
     * Runs once after inflation, so loading and subscribing happen once per view instance.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Starts hidden so an ad without specifications leaves no empty block in the layout.
        visibility = GONE
        // onLoad must run before the presenter's disposable is used, and an emission it triggers
        // is not lost, because the BehaviorSubject replays its latest view model to the
        // subscription on the next line.
        presenter.onLoad()
        presenter.specsViewModel.subscribe { renderSpecifications(it) }.addTo(presenter.disposable)
    }

    /**
     * Builds the rows in the fixed order of the pairs below and only touches visibility when at
     * least one row exists.
     */
    private fun renderSpecifications(specs: SpecificationsViewModel) {
        val specList = mutableListOf<Attribute>()

        // The list order is the display order, and every value is already a formatted string or
        // null, as produced by the presenter.
        listOf(
            R.string.new_construction_apartment_number to specs.apartmentNumber,
            R.string.new_construction_rooms to specs.rooms,
            R.string.new_construction_floor to specs.floor,
            R.string.new_construction_usable_area to specs.usableArea,
            R.string.new_construction_outside_area to specs.outdoorAreaSize,
            R.string.new_construction_floor_area to specs.floorArea,
            R.string.new_construction_shared_cost to specs.sharedCostAmount,
            R.string.new_construction_shared_costs_after_deduction_free_period to specs.sharedCostAmountAfterDeductionFreePeriod,
            R.string.new_construction_collective_assets_amount to specs.collectiveAssetsAmount,
            R.string.new_construction_estimated_value to specs.estimatedValue,
            R.string.new_construction_loan_value_amount to specs.loanValueAmount,
            R.string.new_construction_loan_fare to specs.loanFare,
            R.string.new_construction_tax_value to specs.taxValue,
            R.string.new_construction_community_tax to specs.communityTax,
            R.string.new_construction_shared_cost_hedge to specs.sharedCostHedge,
            R.string.new_construction_shared_cost_includes to specs.sharedCostIncludes
        ).forEach { (labelId, value) ->
            specList.addIfNotEmpty(labelId, value)
        }

        // With no rows, neither the attributes nor the visibility are touched, so the view stays
        // as it was, hidden after inflation.
        if (specList.isNotEmpty()) {
            setAttributes(specList)
            visibility = VISIBLE
        }
    }

    private fun MutableList<Attribute>.addIfNotEmpty(
        @StringRes labelId: Int,
        value: String?,
    ) {
        // Null and empty strings both drop the row, for example a null sharedCostHedge or a blank
        // apartment number.
        if (value.isNotNullOrEmpty()) {
            val key = context.getString(labelId)
            add(Attribute(key, value))
        }
    }

    /**
     * Disposing here ends both the data-container subscription and this view's subscription, so no
     * further updates reach a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.onSave()
    }
}
