/*
 * Converts a new-construction ad detail into formatted specification strings for the specification
 * list view. onLoad subscribes to the data container's newConstructionSubject, and each emitted ad
 * detail that implements NewConstructionSpecs is mapped to a SpecificationsViewModel and pushed
 * into a BehaviorSubject. The view reads that subject through specsViewModel and adds its own
 * subscription to the shared disposable. onSave disposes everything, after which nothing more is
 * emitted.
 */
package no.fenrivex.objectpage.realestate.newconstruction.specs

import android.content.Context

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import no.fenrivex.android.util.addTo
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.objectpage.realestate.newconstruction.createFromToString
import no.fenrivex.objectpage.realestate.newconstruction.model.NewConstructionAdDetail
import no.fenrivex.objectpage.realestate.newconstruction.model.NewConstructionSpecs
import no.fenrivex.verticals.R

class NewConstructionSpecificationPresenter(
    private val context: Context,
    private val dataContainer: AdViewDataContainer,
) {
    /**
     * A BehaviorSubject keeps the latest view model, so a subscriber that arrives after the first
     * emission still receives it.
     */
    private val _specsViewModel = BehaviorSubject.create<SpecificationsViewModel>()
    val specsViewModel: Observable<SpecificationsViewModel> get() = _specsViewModel

    /**
     * Public so the view can add its subscription here and have it end together with the
     * presenter's in onSave.
     */
    val disposable: CompositeDisposable = CompositeDisposable()

    fun onLoad() {
        dataContainer.newConstructionSubject.subscribe { onAdDetailSuccess(it.adDetail) }
            .addTo(disposable)
    }

    fun onSave() {
        disposable.dispose()
    }

    /**
     * Ad details that do not implement NewConstructionSpecs are ignored, so no view model is
     * emitted and the list stays hidden.
     */
    private fun onAdDetailSuccess(adDetail: NewConstructionAdDetail) {
        if (adDetail is NewConstructionSpecs) {
            createNewConstructionsSpecifications(adDetail)
        }
    }

    /**
     * Each field stays null when its source is null, which makes the view drop that row.
     */
    private fun createNewConstructionsSpecifications(adDetail: NewConstructionSpecs) {
        val apartmentNumber = adDetail.apartmentNumber
        // Falls back to the units' non-null room counts, passed to createFromToString, when the ad
        // has no room count of its own.
        val rooms = adDetail.rooms?.toString()
            ?: adDetail.units?.mapNotNull { it.rooms }?.createFromToString()
        val floor = adDetail.floor?.toString()
        // A usable area of 85 becomes "85" and is used as the format argument of
        // new_construction_square_meters. Without an ad value, the units' areas are used instead,
        // and an empty list of unit areas yields null rather than a formatted string.
        val usableArea =
            adDetail.usableArea?.toString()?.run {
                context.getString(R.string.new_construction_square_meters, this)
            } ?: adDetail.units?.mapNotNull { it.usableArea }?.takeIf { it.isNotEmpty() }
                ?.run { context.getString(R.string.new_construction_square_meters,  createFromToString()) }
        val outdoorAreaSize =
            adDetail.outdoorAreaSize?.run { context.getString(R.string.new_construction_square_meters, this) }
        val floorArea =
            adDetail.floorArea?.run { context.getString(R.string.new_construction_square_meters, this) }
        // Amount fields are formatted with formatBrandCurrency, and a null amount stays null.
        val sharedCostAmount = adDetail.sharedCostAmount?.formatBrandCurrency()
        val sharedCostAmountAfterDeductionFreePeriod = adDetail.sharedCostAmountAfterDeductionFreePeriod?.formatBrandCurrency()
        // true gives "Ja", false gives "Nei", and null stays null, so the hedge row is left out.
        val sharedCostHedge = adDetail.sharedCostHedge?.run { if(this) "Ja" else "Nei" }
        val sharedCostIncludes = adDetail.sharedCostIncludes
        val collectiveAssetsAmount = adDetail.collectiveAssetsAmount?.formatBrandCurrency()
        val estimatedValue = adDetail.estimatedValue?.formatBrandCurrency()
        val loanValueAmount = adDetail.loanValueAmount?.formatBrandCurrency()
        val loanFare = adDetail.loanFare?.formatBrandCurrency()
        val taxValue = adDetail.taxValue?.formatBrandCurrency()
        val communityTax = adDetail.communityTax?.formatBrandCurrency()
        val newConstructionSpecsViewModel =
            SpecificationsViewModel(
                apartmentNumber,
                rooms,
                floor,
                usableArea,
                outdoorAreaSize,
                floorArea,
                sharedCostAmount,
                sharedCostAmountAfterDeductionFreePeriod,
                collectiveAssetsAmount = collectiveAssetsAmount,
                estimatedValue = estimatedValue,
                loanValueAmount = loanValueAmount,
                loanFare = loanFare,
                taxValue = taxValue,
                communityTax = communityTax,
                sharedCostHedge = sharedCostHedge,
                sharedCostIncludes = sharedCostIncludes
            )
        // Each ad detail emitted by the data container produces a new view model, and the view
        // re-renders from it.
        _specsViewModel.onNext(newConstructionSpecsViewModel)
    }
}
