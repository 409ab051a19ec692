/*
 * Turns an optional search key into a category label of the form "Section > Subsection", such as
 * "MC > ATV". Null and keys outside the boat, car, motorcycle and agriculture groups all collapse
 * to the placeholder "n/a". Every other key, alone or grouped with related keys, maps to one fixed
 * string.
 */
package com.oblera.nmp.mobility.search

import no.ralrizo.search.SearchKey

/**
 * The result is never null and depends only on the argument. The when has no else branch, so it
 * compiles only while every SearchKey value plus null is listed, and adding a new key forces a
 * choice of label here.
 */
fun getCategoryFromSearchKey(searchKey: SearchKey?): String {
    return when (searchKey) {
        // Null shares the "n/a" branch with the keys that have no category, so a missing key
        // yields the same label as, for example, SEARCH_ID_BAP_ALL instead of failing.
        null,
        SearchKey.SEARCH_ID_BAP_ALL,
        SearchKey.SEARCH_ID_BAP_COMMON,
        SearchKey.SEARCH_ID_BAP_SALE,
        SearchKey.SEARCH_ID_BAP_FREE,
        SearchKey.SEARCH_ID_BAP_WEBSTORE_SHOP,
        SearchKey.SEARCH_ID_BAP_WANTED,
        SearchKey.SEARCH_ID_B2B_COMMON,
        SearchKey.SEARCH_ID_CAR_PARALLEL_IMPORT,
        SearchKey.SEARCH_ID_COMMERCIAL_PLOTS,
        SearchKey.SEARCH_ID_COMMERCIAL_RENT,
        SearchKey.SEARCH_ID_COMMERCIAL_SALE,
        SearchKey.SEARCH_ID_COMPANY_SALE,
        SearchKey.SEARCH_ID_ESTATE_PROJECT,
        SearchKey.SEARCH_ID_JOB_FULLTIME,
        SearchKey.SEARCH_ID_JOB_MANAGEMENT,
        SearchKey.SEARCH_ID_JOB_PARTTIME,
        SearchKey.SEARCH_ID_JOB_AGGREGATED,
        SearchKey.SEARCH_ID_MOTOR_COMMON,
        SearchKey.SEARCH_ID_REALESTATE_ABROAD_HOMES,
        SearchKey.SEARCH_ID_REALESTATE_COMMON,
        SearchKey.SEARCH_ID_REALESTATE_HOMES,
        SearchKey.SEARCH_ID_REALESTATE_HOMES_BANNER,
        SearchKey.SEARCH_ID_REALESTATE_LEISURE_PLOTS,
        SearchKey.SEARCH_ID_REALESTATE_LEISURE_SALE,
        SearchKey.SEARCH_ID_REALESTATE_LETTINGS,
        SearchKey.SEARCH_ID_REALESTATE_LETTINGS_WANTED,
        SearchKey.SEARCH_ID_REALESTATE_NEWBUILDINGS,
        SearchKey.SEARCH_ID_REALESTATE_PLOTS,
        SearchKey.SEARCH_ID_TRAVEL_HOLIDAYRENTALS,
        SearchKey.SEARCH_ID_TRAVEL_FLIGHT,
        SearchKey.SEARCH_ID_TRAVEL_LASTMINUTE,
        SearchKey.SEARCH_ID_TRAVEL_PREPACKAGE,
        SearchKey.SEARCH_ID_ODIN,
        SearchKey.SEARCH_ID_FOLLOW_AREA,
        SearchKey.SEARCH_ID_REALESTATE_PLANNEDPROJECT,
        SearchKey.SEARCH_ID_DEMO_VERTICAL,
        SearchKey.SEARCH_ID_AUTOCOMPLETE ->
            "n/a"

        // Agriculture keys are filed under "Business", not under "Construction & Agriculture" like
        // SEARCH_ID_CAR_AGRI further down.
        SearchKey.SEARCH_ID_AGRICULTURE_THRESHING -> {
            "Business > Threshers"
        }
        SearchKey.SEARCH_ID_AGRICULTURE_TOOL -> {
            "Business > Tools"
        }
        SearchKey.SEARCH_ID_AGRICULTURE_TRACTOR -> {
            "Business > Tractors"
        }
        // Common, used, new and wanted boat searches all give "Boats > Boats for sale"; the rent
        // keys get their own label below.
        SearchKey.SEARCH_ID_BOAT_COMMON,
        SearchKey.SEARCH_ID_BOAT_USED,
        SearchKey.SEARCH_ID_BOAT_USED_WANTED,
        SearchKey.SEARCH_ID_BOAT_NEW -> {
            "Boats > Boats for sale"
        }

        SearchKey.SEARCH_ID_BOAT_DOCK -> {
            "Boats > Dock for sale/rent"
        }

        SearchKey.SEARCH_ID_BOAT_DOCK_WANTED -> {
            "Boats > Dock wanted"
        }

        SearchKey.SEARCH_ID_BOAT_MOTOR -> {
            "Boats > Engine"
        }

        // The wanted engine-parts key shares the plain parts label, unlike docks, where the wanted
        // key has a separate label.
        SearchKey.SEARCH_ID_BOAT_PARTS,
        SearchKey.SEARCH_ID_BOAT_PARTS_MOTOR_WANTED -> {
            "Boats > Engineparts"
        }

        SearchKey.SEARCH_ID_BOAT_RENT,
        SearchKey.SEARCH_ID_BOAT_RENT_WANTED -> {
            "Boats > Boats for rent"
        }
        // Buses and trucks land under "Construction & Agriculture" even though their keys carry
        // the CAR prefix.
        SearchKey.SEARCH_ID_CAR_BUS -> {
            "Construction & Agriculture > Busses and minibusses"
        }
        SearchKey.SEARCH_ID_CAR_CARAVAN -> {
            "Cars and caravans > Caravans"
        }
        SearchKey.SEARCH_ID_CAR_MOBILE_HOME -> {
            "Cars and caravans > Motor homes"
        }
        // The abroad variant reuses the domestic label, so the returned string cannot tell the two
        // apart; vans below follow the same rule.
        SearchKey.SEARCH_ID_CAR_TRUCK,
        SearchKey.SEARCH_ID_CAR_TRUCK_ABROAD -> {
            "Construction & Agriculture > Trucks and trailers"
        }
        SearchKey.SEARCH_ID_CAR_USED -> {
            "Cars and caravans > Cars"
        }
        SearchKey.SEARCH_ID_CAR_VAN,
        SearchKey.SEARCH_ID_CAR_VAN_ABROAD -> {
            "Cars and caravans > Vans"
        }
        SearchKey.SEARCH_ID_MC_ATV -> {
            "MC > ATV"
        }
        // Common and used motorcycle searches yield an identical label.
        SearchKey.SEARCH_ID_MC_COMMON,
        SearchKey.SEARCH_ID_MC_USED -> {
            "MC > Motorcycles"
        }
        SearchKey.SEARCH_ID_MC_SCOOTER -> {
            "MC > Scooters and mopeds"
        }
        SearchKey.SEARCH_ID_MC_SNOWMOBILE -> {
            "MC > Snowscooters"
        }
        // SEARCH_ID_CAR_AGRI maps to building and construction rather than to an agriculture
        // label.
        SearchKey.SEARCH_ID_CAR_AGRI -> {
            "Construction & Agriculture > Building and construction"
        }
    }
}
