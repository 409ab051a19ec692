/*
 * Turns a search key name into a relative search path with an open query string, drawn from three
 * fixed read-only maps. map tries the general table first and the travel table second, and throws
 * when both miss. mapAurora tries its own smaller table first and hands every miss on to map.
 * Because of this, a key absent from the Aurora table still resolves through the other two tables.
 */
package no.ralrizo.search

/**
 * Keys are plain strings rather than SearchKey values. A misspelled key compiles without complaint
 * and only surfaces as a miss, or an exception, at lookup time.
 */
object SearchKeyMapper {

    /**
     * Every value ends in "?" or "&", so callers can append "name=value" pairs straight on. For
     * example, "mobility/search/car?" plus "q=x" gives "mobility/search/car?q=x". A new entry must
     * keep that ending. Filters repeat a parameter to select several values, as with
     * registration_class=2&registration_class=8. Several keys may share one path.
     */
    @JvmField
    val SEARCH_KEY_URL_MAPPING = mapOf(
            "SEARCH_ID_AGRICULTURE_THRESHING" to "mobility/search/b2b/agriculturecombines?",
            "SEARCH_ID_AGRICULTURE_TOOL" to "mobility/search/b2b/agriculturetools?",
            "SEARCH_ID_AGRICULTURE_TRACTOR" to "mobility/search/b2b/agriculturetractor?",
            "SEARCH_ID_BAP_COMMON" to "bap/forsale/search.html?",
            "SEARCH_ID_BAP_ALL" to "bap/forsale/search.html?",
            "SEARCH_ID_BAP_FREE" to "bap/forsale/search.html?",
            "SEARCH_ID_BAP_WANTED" to "bap/forsale/search.html?",
            "SEARCH_ID_BOAT_DOCK" to "mobility/search/boat/dock?sales_form=10&sales_form=20&",
            "SEARCH_ID_BOAT_DOCK_WANTED" to "mobility/search/boat/dock?sales_form=30&",
            "SEARCH_ID_BOAT_MOTOR" to "mobility/search/boat/engine?sales_form=1&",
            "SEARCH_ID_BOAT_NEW" to "mobility/search/boat?sales_form=121&",
            "SEARCH_ID_BOAT_PARTS" to "mobility/search/boat/engine/parts?",
            "SEARCH_ID_BOAT_PARTS_MOTOR_WANTED" to "mobility/search/boat/engine?sales_form=3&",
            "SEARCH_ID_BOAT_RENT" to "mobility/search/boat?sales_form=122&",
            "SEARCH_ID_BOAT_RENT_WANTED" to "boat/rentalwanted/search.html?",
            "SEARCH_ID_BOAT_USED" to "mobility/search/boat?",
            "SEARCH_ID_BOAT_USED_WANTED" to "mobility/search/boat?sales_form=77&",
            "SEARCH_ID_BOAT_COMMON" to "mobility/search/boat?",
            "SEARCH_ID_CAR_AGRI" to "mobility/search/b2b/construction?",
            "SEARCH_ID_CAR_BUS" to "mobility/search/b2b/bus?",
            "SEARCH_ID_CAR_CARAVAN" to "mobility/search/car/caravan?",
            "SEARCH_ID_CAR_MOBILE_HOME" to "mobility/search/car/mobilehome?",
            "SEARCH_ID_CAR_PARALLEL_IMPORT" to "mobility/search/car?location=20534&registration_class=1&registration_class=3&registration_class=4&registration_class=5&registration_class=6&",
            "SEARCH_ID_CAR_TRUCK" to "mobility/search/b2b/truck?",
            "SEARCH_ID_CAR_TRUCK_ABROAD" to "mobility/search/b2b/truck?location=20534&",
            "SEARCH_ID_CAR_USED" to "mobility/search/car?",
            "SEARCH_ID_CAR_VAN" to "mobility/search/car?registration_class=2&registration_class=8&",
            "SEARCH_ID_CAR_VAN_ABROAD" to "mobility/search/car?registration_class=2&registration_class=8&location=20534&",
            "SEARCH_ID_COMMERCIAL_PLOTS" to "realestate/businessplots/search.html?",
            "SEARCH_ID_COMMERCIAL_RENT" to "realestate/businessrent/search.html?",
            "SEARCH_ID_COMMERCIAL_SALE" to "realestate/businesssale/search.html?",
            "SEARCH_ID_COMPANY_SALE" to "realestate/companyforsale/search.html?",
            "SEARCH_ID_JOB_FULLTIME" to "job/fulltime/search.html?",
            "SEARCH_ID_JOB_MANAGEMENT" to "job/management/search.html?",
            "SEARCH_ID_JOB_PARTTIME" to "job/fulltime/search.html?extent=3942&",
            "SEARCH_ID_MC_ATV" to "mobility/search/mc/atv?",
            "SEARCH_ID_MC_SCOOTER" to "mobility/search/mc/scooter?",
            "SEARCH_ID_MC_SNOWMOBILE" to "mobility/search/mc/snowmobile?",
            "SEARCH_ID_MC_USED" to "mobility/search/mc?",
            "SEARCH_ID_REALESTATE_ABROAD_HOMES" to "realestate/abroad/search.html?",
            "SEARCH_ID_REALESTATE_HOMES" to "realestate/homes/search.html?",
            "SEARCH_ID_REALESTATE_LEISURE_PLOTS" to "realestate/leisureplots/search.html?",
            "SEARCH_ID_REALESTATE_LEISURE_SALE" to "realestate/leisuresale/search.html?",
            "SEARCH_ID_REALESTATE_LETTINGS" to "realestate/lettings/search.html?",
            "SEARCH_ID_REALESTATE_LETTINGS_WANTED" to "realestate/wanted/search.html?",
            "SEARCH_ID_REALESTATE_NEWBUILDINGS" to "realestate/newbuildings/search.html?",
            "SEARCH_ID_REALESTATE_PLANNEDPROJECT" to "realestate/homes/search.html?lifecycle=3&",
            "SEARCH_ID_ESTATE_PROJECT" to "realestate/newbuildings/search.html?",
            "SEARCH_ID_REALESTATE_PLOTS" to "realestate/plots/search.html?",
            "SEARCH_ID_REALESTATE_PREFABRICATED" to "realestate/prefabricated/search.html?",
            "SEARCH_ID_REALESTATE_COMMON" to "realestate/homes/search.html?"
    )

    /**
     * Consulted only by mapAurora and holds a subset of the general table's keys. Several entries
     * differ from the general table. The BAP keys point to "recommerce/forsale/search?".
     * SEARCH_ID_BOAT_MOTOR drops its sales_form filter. SEARCH_ID_BOAT_PARTS_MOTOR_WANTED gets its
     * own "wanted" path. Keys left out of this table, such as SEARCH_ID_BOAT_RENT_WANTED and all
     * the realestate and job keys, fall back to the general table's values through map. Removing
     * an entry here therefore changes a key's Aurora path to the general one rather than making it
     * fail.
     */
    @JvmField
    val SEARCH_KEY_AURORA_URL_MAPPING = mapOf(
            "SEARCH_ID_AGRICULTURE_THRESHING" to "mobility/search/b2b/agriculturecombines?",
            "SEARCH_ID_AGRICULTURE_TOOL" to "mobility/search/b2b/agriculturetools?",
            "SEARCH_ID_AGRICULTURE_TRACTOR" to "mobility/search/b2b/agriculturetractor?",
            "SEARCH_ID_BAP_COMMON" to "recommerce/forsale/search?",
            "SEARCH_ID_BAP_ALL" to "recommerce/forsale/search?",
            "SEARCH_ID_BAP_FREE" to "recommerce/forsale/search?",
            "SEARCH_ID_BAP_WANTED" to "recommerce/forsale/search?",
            "SEARCH_ID_BOAT_DOCK" to "mobility/search/boat/dock?sales_form=10&sales_form=20&",
            "SEARCH_ID_BOAT_DOCK_WANTED" to "mobility/search/boat/dock?sales_form=30&",
            "SEARCH_ID_BOAT_MOTOR" to "mobility/search/boat/engine?",
            "SEARCH_ID_BOAT_NEW" to "mobility/search/boat?sales_form=121&",
            "SEARCH_ID_BOAT_PARTS" to "mobility/search/boat/engine/parts?",
            "SEARCH_ID_BOAT_PARTS_MOTOR_WANTED" to "mobility/search/boat/engine/wanted?",
            "SEARCH_ID_BOAT_RENT" to "mobility/search/boat?sales_form=122&",
            "SEARCH_ID_BOAT_USED" to "mobility/search/boat?",
            "SEARCH_ID_BOAT_USED_WANTED" to "mobility/search/boat?sales_form=77&",
            "SEARCH_ID_BOAT_COMMON" to "mobility/search/boat?",
            "SEARCH_ID_CAR_AGRI" to "mobility/search/b2b/construction?",
            "SEARCH_ID_CAR_BUS" to "mobility/search/b2b/bus?",
            "SEARCH_ID_CAR_CARAVAN" to "mobility/search/car/caravan?",
            "SEARCH_ID_CAR_MOBILE_HOME" to "mobility/search/car/mobilehome?",
            "SEARCH_ID_CAR_PARALLEL_IMPORT" to "mobility/search/car?location=20534&registration_class=1&registration_class=3&registration_class=4&registration_class=5&registration_class=6&",
            "SEARCH_ID_CAR_TRUCK" to "mobility/search/b2b/truck?",
            "SEARCH_ID_CAR_TRUCK_ABROAD" to "mobility/search/b2b/truck?location=20534&",
            "SEARCH_ID_CAR_USED" to "mobility/search/car?",
            "SEARCH_ID_CAR_VAN" to "mobility/search/car?registration_class=2&registration_class=8&",
            "SEARCH_ID_CAR_VAN_ABROAD" to "mobility/search/car?registration_class=2&registration_class=8&location=20534&",
            "SEARCH_ID_MC_ATV" to "mobility/search/mc/atv?",
            "SEARCH_ID_MC_SCOOTER" to "mobility/search/mc/scooter?",
            "SEARCH_ID_MC_SNOWMOBILE" to "mobility/search/mc/snowmobile?",
            "SEARCH_ID_MC_USED" to "mobility/search/mc?"
    )

    /**
     * Travel keys, reached by map only after SEARCH_KEY_URL_MAPPING misses. A key added to both
     * tables would take its value from the general table, so this entry would be ignored. Two
     * values end in "/?" rather than a bare "?", but they still end in "?" and so still accept
     * appended pairs.
     */
    @JvmField
    val SPECIAL_VERTICALS_MAPPING = mapOf(
            "SEARCH_ID_TRAVEL_HOLIDAYRENTALS" to "reise/feriehus-hytteutleie/resultat?",
            "SEARCH_ID_TRAVEL_HOLIDAYRENTALS_ABROAD" to "reise/feriehus-hytteutleie/resultat?",
            "SEARCH_ID_TRAVEL_HOLIDAYRENTALS_NORWAY" to "reise/feriehus-hytteutleie/resultat?",
            "SEARCH_ID_TRAVEL_PREPACKAGE" to "reise/pakkereiser/?",
            "SEARCH_ID_TRAVEL_LASTMINUTE" to "reise/restplasser/?",
            "SEARCH_ID_TRAVEL_FLIGHT" to "reise/flybilletter/resultat?"
    )

    /**
     * Resolves in two steps through elvis operators, so the result is a non-null String. For
     * example, "SEARCH_ID_CAR_VAN" is found in the first table. "SEARCH_ID_TRAVEL_FLIGHT" misses
     * it and yields "reise/flybilletter/resultat?" from the travel table. "NOPE" misses both and
     * throws IllegalStateException with the message "Missing searchkey mapping for path: NOPE".
     */
    fun map(searchKey: String) = (SEARCH_KEY_URL_MAPPING[searchKey]
            ?: SPECIAL_VERTICALS_MAPPING[searchKey]
            ?: throw IllegalStateException("Missing searchkey mapping for path: $searchKey"))

    /**
     * Every Aurora miss is delegated to map, so the travel table and the exception for unknown
     * keys apply here too. For example, "SEARCH_ID_BAP_ALL" yields "recommerce/forsale/search?".
     * "SEARCH_ID_REALESTATE_HOMES" is absent here and yields "realestate/homes/search.html?"
     * through map. An unknown key throws from map.
     */
    fun mapAurora(searchKey: String) = SEARCH_KEY_AURORA_URL_MAPPING[searchKey] ?: map(searchKey)

}
