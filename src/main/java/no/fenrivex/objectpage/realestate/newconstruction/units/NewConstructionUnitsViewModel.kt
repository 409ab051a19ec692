package no.fenrivex.objectpage.realestate.newconstruction.units

import com.oblera.nmp.realestate.itempage.newconstruction.units.UnitData
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.rx2.awaitSingleOrNull

import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.objectpage.realestate.newconstruction.model.AdDetailPts

class NewConstructionUnitsViewModel(
    adViewDataContainer: AdViewDataContainer,
) : ViewModel() {
    /**
     * Snapshot state, so writes reach the snapshotFlow below and re-sort units.
     */
    internal var sortOrder: SortOrder by mutableStateOf(SortOrder.Name)

    /**
     * Emits once the subject yields, then again on each sortOrder change. No value, or a detail
     * that isn't AdDetailPts, gives an empty list.
     */
    val units: Flow<List<UnitData>> = combine(
        flow { emit(adViewDataContainer.newConstructionSubject.awaitSingleOrNull()) },
        snapshotFlow { sortOrder },
    ) { adViewData, sort ->
        val units = (adViewData?.adDetail as? AdDetailPts)?.units.orEmpty()
            .toUnitData()
            .sortedWith(comparatorOf(sort))
        units
    }

    // Ties are broken by apartment number so the ordering is stable
    private fun comparatorOf(sortOrder: SortOrder): Comparator<UnitData> = when (sortOrder) {
        // Equal apartment numbers keep their input order, since sortedWith is stable.
        SortOrder.Name -> compareBy<UnitData> { it.apartmentNumber }
        SortOrder.Size -> compareBy<UnitData> { it.primarySize }.thenBy { it.apartmentNumber }
        SortOrder.Bedrooms -> compareBy<UnitData> { it.numberOfBedrooms }.thenBy { it.apartmentNumber }
        SortOrder.Price -> compareBy<UnitData> { it.totalPrice }.thenBy { it.apartmentNumber }
    }
}
