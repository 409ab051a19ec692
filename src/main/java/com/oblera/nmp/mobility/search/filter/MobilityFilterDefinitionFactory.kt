/*
 * Picks the bottom-sheet filter definition for a mobility search from its search key alone.
 * Motorcycle, car and boat keys each get their category's definition with a sub-type telling the
 * variants apart. Truck, bus, van and agriculture keys share one B2B definition that takes no
 * arguments. Any other key is reported through AssertUtils.sendException, and a plain
 * FilterDefinition is returned so the caller still gets a value.
 */
package com.oblera.nmp.mobility.search.filter

import com.oblera.nmp.mobility.search.filter.definitions.B2BFilterDefinition
import no.fenrivex.bottomsheetfilter.filters.definitions.BoatFilterDefinition
import no.fenrivex.bottomsheetfilter.filters.definitions.CarFilterDefinition
import no.fenrivex.bottomsheetfilter.filters.definitions.MCFilterDefinition
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.bottomsheetfilter.filters.FilterDefinition
import no.fenrivex.bottomsheetfilter.filters.FilterDefinitionFactory
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult

class MobilityFilterDefinitionFactory: FilterDefinitionFactory {
    /**
     * The searchResult argument is never read, so the same key always yields the same kind of
     * definition. A newly added search key needs its own branch here, or it falls through to the
     * reporting path.
     */
    override fun create(searchKey: SearchKey, searchResult: SearchResult): FilterDefinition {
        return when (searchKey) {
            SearchKey.SEARCH_ID_MC_USED -> MCFilterDefinition(MCFilterDefinition.MCSubFilterType.MC)
            SearchKey.SEARCH_ID_MC_SCOOTER -> MCFilterDefinition(MCFilterDefinition.MCSubFilterType.MOPED_SCOOTER)
            SearchKey.SEARCH_ID_MC_SNOWMOBILE -> MCFilterDefinition(MCFilterDefinition.MCSubFilterType.SNOWMOBILE)
            SearchKey.SEARCH_ID_MC_ATV -> MCFilterDefinition(MCFilterDefinition.MCSubFilterType.ATV)

            // Used cars and parallel imports share CarFilterDefinition and differ only in the
            // sub-type, NORWAY versus ABROAD.
            SearchKey.SEARCH_ID_CAR_USED -> CarFilterDefinition(CarFilterDefinition.CarSubFilterType.NORWAY)
            SearchKey.SEARCH_ID_CAR_PARALLEL_IMPORT -> CarFilterDefinition(CarFilterDefinition.CarSubFilterType.ABROAD)
            SearchKey.SEARCH_ID_CAR_MOBILE_HOME -> CarFilterDefinition(CarFilterDefinition.CarSubFilterType.MOBILE_HOME)
            SearchKey.SEARCH_ID_CAR_CARAVAN -> CarFilterDefinition(CarFilterDefinition.CarSubFilterType.CARAVAN)

            // The wanted variants of boats, parts and docks get their own sub-types rather than a
            // separate flag.
            SearchKey.SEARCH_ID_BOAT_USED -> BoatFilterDefinition(BoatFilterDefinition.BoatFilterSubType.SALE)
            SearchKey.SEARCH_ID_BOAT_USED_WANTED -> BoatFilterDefinition(BoatFilterDefinition.BoatFilterSubType.USED_WANTED)
            SearchKey.SEARCH_ID_BOAT_RENT -> BoatFilterDefinition(BoatFilterDefinition.BoatFilterSubType.RENT)
            SearchKey.SEARCH_ID_BOAT_MOTOR -> BoatFilterDefinition(BoatFilterDefinition.BoatFilterSubType.MOTOR)
            SearchKey.SEARCH_ID_BOAT_PARTS -> BoatFilterDefinition(BoatFilterDefinition.BoatFilterSubType.PARTS)
            SearchKey.SEARCH_ID_BOAT_PARTS_MOTOR_WANTED -> BoatFilterDefinition(BoatFilterDefinition.BoatFilterSubType.PARTS_MOTOR_WANTED)
            SearchKey.SEARCH_ID_BOAT_DOCK -> BoatFilterDefinition(BoatFilterDefinition.BoatFilterSubType.DOCK)
            SearchKey.SEARCH_ID_BOAT_DOCK_WANTED -> BoatFilterDefinition(BoatFilterDefinition.BoatFilterSubType.DOCK_WANTED)

            // These nine keys all produce the same B2BFilterDefinition, with a new instance built
            // on each call.
            SearchKey.SEARCH_ID_CAR_TRUCK,
            SearchKey.SEARCH_ID_CAR_TRUCK_ABROAD,
            SearchKey.SEARCH_ID_CAR_BUS,
            SearchKey.SEARCH_ID_CAR_AGRI,
            SearchKey.SEARCH_ID_AGRICULTURE_THRESHING,
            SearchKey.SEARCH_ID_AGRICULTURE_TOOL,
            SearchKey.SEARCH_ID_AGRICULTURE_TRACTOR,
            SearchKey.SEARCH_ID_CAR_VAN_ABROAD,
            SearchKey.SEARCH_ID_CAR_VAN -> B2BFilterDefinition()

            else -> {
                // The exception is only reported, not thrown, so an unmapped key still opens the
                // screen with a default definition.
                AssertUtils.sendException(Throwable("No filter definition found for search key ${searchKey}"))
                FilterDefinition()
            }
        }
    }
}
