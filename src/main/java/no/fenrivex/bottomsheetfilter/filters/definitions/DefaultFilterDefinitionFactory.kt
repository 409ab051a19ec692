/*
 * Maps a search key to the filter definition for that search, and builds a new instance on each
 * call. Real estate, commercial and company keys go to RealEstateFilterDefinition, and MC keys go
 * to MCFilterDefinition. Car and boat keys go to their own classes, each with a sub-type chosen
 * here. Truck, bus, van and agriculture keys share B2BFilterDefinition, and job keys share
 * JobFilterDefinition. Any other key falls through to BAPFilterDefinition, which is the only
 * branch that reads the search result.
 */
package no.fenrivex.bottomsheetfilter.filters.definitions

import no.fenrivex.bottomsheetfilter.filters.FilterDefinitionFactory
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult

class DefaultFilterDefinitionFactory : FilterDefinitionFactory {
    /**
     * searchResult is ignored on every branch except the final fallback, where only its
     * priceFilter is passed on.
     */
    override fun create(searchKey: SearchKey, searchResult: SearchResult): FilterDefinition {
        return when (searchKey) {
            // Each key passes its own sub-type. The abroad homes key maps to LEISURE_SALE_ABROAD,
            // and the newbuildings key maps to DEVELOPMENT, so the key and sub-type names do not
            // always match.
            SearchKey.SEARCH_ID_REALESTATE_HOMES -> RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.HOMES)
            SearchKey.SEARCH_ID_REALESTATE_NEWBUILDINGS -> RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.DEVELOPMENT)
            SearchKey.SEARCH_ID_REALESTATE_PLOTS -> RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.PLOT)
            SearchKey.SEARCH_ID_REALESTATE_LEISURE_SALE -> RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.LEISURE_SALE)
            SearchKey.SEARCH_ID_REALESTATE_ABROAD_HOMES -> RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.LEISURE_SALE_ABROAD)
            SearchKey.SEARCH_ID_REALESTATE_LEISURE_PLOTS -> RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.LEISURE_PLOT)
            SearchKey.SEARCH_ID_REALESTATE_LETTINGS -> RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.LETTING)
            SearchKey.SEARCH_ID_REALESTATE_LETTINGS_WANTED -> RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.LETTING_WANTED)
            SearchKey.SEARCH_ID_COMMERCIAL_SALE -> RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.BUSINESS_SALE)
            SearchKey.SEARCH_ID_COMMERCIAL_RENT -> RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.BUSINESS_LETTING)
            SearchKey.SEARCH_ID_COMMERCIAL_PLOTS -> RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.BUSINESS_PLOT)
            SearchKey.SEARCH_ID_COMPANY_SALE -> RealEstateFilterDefinition(RealEstateFilterDefinition.RealEstateSubFilterType.COMPANY_FOR_SALE)

            // The used MC key maps to the plain MC sub-type; scooter, snowmobile and ATV keys each
            // map to their own sub-type.
            SearchKey.SEARCH_ID_MC_USED -> MCFilterDefinition(MCFilterDefinition.MCSubFilterType.MC)
            SearchKey.SEARCH_ID_MC_SCOOTER -> MCFilterDefinition(MCFilterDefinition.MCSubFilterType.MOPED_SCOOTER)
            SearchKey.SEARCH_ID_MC_SNOWMOBILE -> MCFilterDefinition(MCFilterDefinition.MCSubFilterType.SNOWMOBILE)
            SearchKey.SEARCH_ID_MC_ATV -> MCFilterDefinition(MCFilterDefinition.MCSubFilterType.ATV)
            // The used car key maps to NORWAY and the parallel import key maps to ABROAD.
            SearchKey.SEARCH_ID_CAR_USED -> CarFilterDefinition(CarFilterDefinition.CarSubFilterType.NORWAY)
            SearchKey.SEARCH_ID_CAR_PARALLEL_IMPORT -> CarFilterDefinition(CarFilterDefinition.CarSubFilterType.ABROAD)
            SearchKey.SEARCH_ID_CAR_MOBILE_HOME -> CarFilterDefinition(CarFilterDefinition.CarSubFilterType.MOBILE_HOME)
            SearchKey.SEARCH_ID_CAR_CARAVAN -> CarFilterDefinition(CarFilterDefinition.CarSubFilterType.CARAVAN)
            // The used boat key maps to SALE, the only boat sub-type that also gets the segment
            // filter.
            SearchKey.SEARCH_ID_BOAT_USED -> BoatFilterDefinition(BoatFilterDefinition.BoatFilterSubType.SALE)
            SearchKey.SEARCH_ID_BOAT_USED_WANTED -> BoatFilterDefinition(BoatFilterDefinition.BoatFilterSubType.USED_WANTED)
            SearchKey.SEARCH_ID_BOAT_RENT -> BoatFilterDefinition(BoatFilterDefinition.BoatFilterSubType.RENT)
            SearchKey.SEARCH_ID_BOAT_MOTOR -> BoatFilterDefinition(BoatFilterDefinition.BoatFilterSubType.MOTOR)
            SearchKey.SEARCH_ID_BOAT_PARTS -> BoatFilterDefinition(BoatFilterDefinition.BoatFilterSubType.PARTS)
            SearchKey.SEARCH_ID_BOAT_PARTS_MOTOR_WANTED -> BoatFilterDefinition(BoatFilterDefinition.BoatFilterSubType.PARTS_MOTOR_WANTED)
            SearchKey.SEARCH_ID_BOAT_DOCK -> BoatFilterDefinition(BoatFilterDefinition.BoatFilterSubType.DOCK)
            SearchKey.SEARCH_ID_BOAT_DOCK_WANTED -> BoatFilterDefinition(BoatFilterDefinition.BoatFilterSubType.DOCK_WANTED)
            // The domestic and abroad variants of truck and van share one definition with no
            // sub-type, so they get identical filters.
            SearchKey.SEARCH_ID_CAR_TRUCK,
            SearchKey.SEARCH_ID_CAR_TRUCK_ABROAD,
            SearchKey.SEARCH_ID_CAR_BUS,
            SearchKey.SEARCH_ID_CAR_AGRI,
            SearchKey.SEARCH_ID_AGRICULTURE_THRESHING,
            SearchKey.SEARCH_ID_AGRICULTURE_TOOL,
            SearchKey.SEARCH_ID_AGRICULTURE_TRACTOR,
            SearchKey.SEARCH_ID_CAR_VAN_ABROAD,
            SearchKey.SEARCH_ID_CAR_VAN,
            -> B2BFilterDefinition()
            // All three job keys get the same filters. A key added to SearchKey without a branch
            // here silently gets the fallback definition, including a possible price range.
            SearchKey.SEARCH_ID_JOB_FULLTIME,
            SearchKey.SEARCH_ID_JOB_PARTTIME,
            SearchKey.SEARCH_ID_JOB_MANAGEMENT,
            -> JobFilterDefinition()
            else -> BAPFilterDefinition(searchResult.priceFilter)
        }
    }
}
