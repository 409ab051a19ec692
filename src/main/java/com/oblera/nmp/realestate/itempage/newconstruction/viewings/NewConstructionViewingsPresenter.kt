/*
 * Turns the ad detail published by the shared data container into viewing data for
 * new-construction ads, and tracks calendar clicks. onLoad subscribes to the container's subject,
 * and each detail it emits is routed by type. Sold or disposed ads are skipped, and the remaining
 * viewings are mapped into ViewingsData. The result is pushed with the ad code through a
 * BehaviorSubject, so a view that subscribes later still gets the latest value. onSave disposes
 * the subscription, and no further details are handled after that.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.viewings

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailEfs
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsAndPtsf
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsUnit
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionAdDetail
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionViewings

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.util.addTo
import no.fenrivex.formatting.formatAddress
import no.fenrivex.realestate.viewings.ViewingItemData
import no.fenrivex.realestate.viewings.dayAndMonth
import no.fenrivex.realestate.viewings.timePeriod
import no.fenrivex.realestate.viewings.legacy.ViewingsData

import no.fenrivex.android.track.event.EventCollectorEvent

@StabilityInferred(parameters = 0)
class NewConstructionViewingsPresenter(
    private val context: Context,
    private val dataContainer: AdViewDataContainer,
    private val eventCollector: EventCollector
) {
    /**
     * Holds the latest pair of viewings data and ad code; nothing is emitted until a matching
     * detail arrives.
     */
    private val _viewingsViewModel = BehaviorSubject.create<Pair<ViewingsData, Long>>()
    val viewingsViewModel: Observable<Pair<ViewingsData, Long>>
        get() = _viewingsViewModel

    val disposable = CompositeDisposable()

    fun onLoad() {
        dataContainer.newConstructionSubject.subscribe {
            onAdDetailSuccess(it.adDetail)
        }.addTo(disposable)
    }

    private fun onAdDetailSuccess(adDetail: NewConstructionAdDetail) {
        // A PTS unit uses its master's viewings rather than its own, and types not listed here
        // emit nothing.
        when (adDetail) {
            is AdDetailPtsUnit -> createViewingsViewModelPts(adDetail.master as NewConstructionViewings)
            is AdDetailPtsAndPtsf, is AdDetailEfs -> {
                val safeAdDetail = adDetail as NewConstructionViewings
                createViewingsViewModelPts(safeAdDetail)
            }
            else -> {}
        }
    }

    private fun createViewingsViewModelPts(adDetail: NewConstructionViewings) {
        // Both flags are nullable, so null counts as neither sold nor disposed.
        if (adDetail.isSold == true || adDetail.isDisposed == true) {
            // Do not show viewings for sold or disposed units
            return
        }

        // Viewings not valid for display are dropped, and a null list gives an empty one.
        val viewings = adDetail.viewings
            ?.filter { it.isValidForDisplay }
            ?.map {
                val date = it.date?.dayAndMonth()
                val time = timePeriod(it.fromTime, it.toTime)
                ViewingItemData(
                    date,
                    time,
                    it.note,
                    it.date,
                    it.fromTime,
                    it.toTime
                )
            }.orEmpty()
        // A missing address becomes an empty string, and that empty string is also inserted into
        // the title.
        val defaultAddress = formatAddress(adDetail.streetAddress, adDetail.postArea, adDetail.postNumber) ?: ""
        val title = context.getString(R.string.realestate_itempage_new_construction_viewing_title, defaultAddress)
        // The ad link is the web server base followed directly by the ad code.
        val viewingsData = ViewingsData(
            viewings,
            defaultAddress,
            title,
            AppEnvironment.webServer + adDetail.finnkode,
            adDetail.viewingRegistrationUrl,
            adDetail.adType
        )

        _viewingsViewModel.onNext(viewingsData to adDetail.finnkode)
    }

    fun onSave() {
        // Once the CompositeDisposable is disposed, anything added later, such as a subscription
        // from a repeated onLoad, is disposed at once.
        disposable.dispose()
    }

    fun trackAddToCalendar(finnkode: Long) {
        eventCollector.track(object : EventCollectorEvent("USER", "show-interest.add-to-calendar.click") {
            override fun eventParameters(userInfo: EventCollectorEvent.UserInfo, isTablet: Boolean): Map<String, String> {
                // Adds the ad code as ad.id to the base parameters; on a duplicate key the added
                // value wins.
                return super.eventParameters(userInfo, isTablet) + mapOf("ad.id" to finnkode.toString())
            }
        })
    }
}
