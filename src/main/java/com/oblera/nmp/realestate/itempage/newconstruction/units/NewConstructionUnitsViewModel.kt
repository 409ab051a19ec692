/*
 * Turns the new-construction data held by a shared container into a sorted list of units for
 * display. The units flow combines a one-shot read of that data with a snapshot flow of sortOrder,
 * so changing sortOrder re-sorts the same units without reading the container again.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.units

import no.fenrivex.objectpage.realestate.newconstruction.units.SortOrder
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel

import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsAndPtsf

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.rx2.awaitSingleOrNull

class NewConstructionUnitsViewModel(
    adViewDataContainer: AdViewDataContainer,
) : ViewModel() {
    /**
     * Compose state; assigning it emits through snapshotFlow and re-runs the combine block.
     */
    internal var sortOrder by mutableStateOf(SortOrder.Name)

    val units: Flow<List<UnitData>> = combine(
        flow { emit(adViewDataContainer.newConstructionSubject.awaitSingleOrNull()) },
        snapshotFlow { sortOrder },
    ) { newConstructionData, sortOrder ->
        val adDetail = newConstructionData?.adDetail as? AdDetailPtsAndPtsf
        // Missing data, or an ad detail of another type, yields an empty list rather than an
        // error.
        val units = adDetail?.units ?: emptyList()
        units.toUnitData().sortedWith(comparatorOf(sortOrder))
    }

    // Every order except by name falls back to the apartment number for ties
    private fun comparatorOf(sortOrder: SortOrder): Comparator<UnitData> =
        when (sortOrder) {
            // Name order has no tie-breaker; sortedWith is stable, so equal apartment numbers keep
            // their input order.
            SortOrder.Name -> compareBy { unit -> unit.apartmentNumber }
            SortOrder.Size -> compareBy<UnitData> { unit -> unit.primarySize }.thenBy { unit -> unit.apartmentNumber }
            SortOrder.Bedrooms -> compareBy<UnitData> { unit -> unit.numberOfBedrooms }.thenBy { unit -> unit.apartmentNumber }
            SortOrder.Price -> compareBy<UnitData> { unit -> unit.totalPrice }.thenBy { unit -> unit.apartmentNumber }
        }

}
