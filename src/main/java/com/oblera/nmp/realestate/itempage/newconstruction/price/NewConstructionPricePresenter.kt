/*
 * Turns the ad detail delivered by the shared data container into formatted price strings for the
 * price section. onLoad subscribes to the container's subject and sends each response through
 * onAdDetailSuccess, which picks a builder by the detail's type. Each builder pushes a
 * PriceViewModel into a BehaviorSubject that the view observes. No output appears before onLoad,
 * and onSave ends the subscription.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.price

import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.newconstruction.createFromToString
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsAndPtsf
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionAdDetail
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionPrice
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.formatting.currency.formatBrandCurrency

class NewConstructionPricePresenter(private val dataContainer: AdViewDataContainer) {
    /**
     * The BehaviorSubject keeps the latest view model, so a subscriber that arrives late still
     * gets the current prices at once.
     */
    private val _priceViewModel: BehaviorSubject<PriceViewModel> = BehaviorSubject.create()
    val priceViewModel: Observable<PriceViewModel>
        get() = _priceViewModel

    val disposable = CompositeDisposable()

    fun onLoad() {
        // An error on the container's stream is reported through AssertUtils and ends this
        // subscription, so no further view models follow it.
        dataContainer.newConstructionSubject
            .subscribe(
                { response ->
                    onAdDetailSuccess(response.adDetail)
                },
                { exception ->
                    AssertUtils.sendException(exception)
                },
            ).addTo(disposable)
    }

    /**
     * Disposing the CompositeDisposable stops updates for good; a later onLoad adds its
     * subscription to an already disposed container, which disposes it at once.
     */
    fun onSave() {
        disposable.dispose()
    }

    fun onAdDetailSuccess(adDetail: NewConstructionAdDetail) {
        // Only these two detail types produce a view model; for any other type the last emitted
        // value stays in place.
        when (adDetail) {
            is AdDetailPtsAndPtsf -> createPriceViewPts(adDetailPts = adDetail)

            is NewConstructionPrice -> createPriceView(adDetail = adDetail)
        }
    }

    /**
     * A unit whose isSold is null is left out too, because null == false is false, and mapNotNull
     * drops units with no price. If units is null, both chains hand null to createFromToString.
     */
    fun createPriceViewPts(adDetailPts: AdDetailPtsAndPtsf) {
        // Only units that are not sold contribute to the from-to ranges
        val imin =
            adDetailPts.units
                ?.filter { item -> item.isSold == false }
                ?.mapNotNull { item -> item.priceSuggestion }
                .createFromToString { i -> i.formatBrandCurrency() }
        val totalFrom =
            adDetailPts.units
                ?.filter { item -> item.isSold == false }
                ?.mapNotNull { item -> item.totalPrice }
                .createFromToString { i -> i.formatBrandCurrency() }

        _priceViewModel.onNext(
            PriceViewModel(
                imin = imin,
                totalFrom = totalFrom,
            ),
        )
    }

    /**
     * Each field is formatted on its own, so a missing value gives a null string for that field
     * without dropping the others.
     */
    fun createPriceView(adDetail: NewConstructionPrice) {
        val imin = adDetail.priceSuggestion?.formatBrandCurrency()
        val underneath = adDetail.salesCostSum?.formatBrandCurrency()
        val selling = adDetail.collectiveDebt?.formatBrandCurrency()
        val totalFrom = adDetail.totalPrice?.formatBrandCurrency()

        _priceViewModel.onNext(
            PriceViewModel(
                imin = imin,
                common = underneath,
                selling = selling,
                totalFrom = totalFrom,
            ),
        )
    }
}
