/*
 * Holds fixed lookup tables between market names, search key names and search page paths.
 * MARKET_SEARCH_KEY_MAP is the source for SEARCH_KEY_MARKET_MAP, its inverse, which is built once
 * at class load. MFINN_MARKET_URL_MAP is keyed by the same 51 market names. All three are plain
 * mutable HashMaps exposed as public fields, so a change made by any caller is seen by every other
 * caller, yet such a change to the forward map never reaches the inverse.
 */
package no.ralrizo.search;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public final class SearchKeyMarketUtil {


    /**
     * Double-brace initialisation creates an anonymous HashMap subclass whose instance initialiser
     * runs these put calls once when the class loads. Each search key value must stay unique here,
     * because the inverse map below is built from it.
     */
    public static final Map<String, String> MARKET_SEARCH_KEY_MAP = new HashMap<String, String>() {{
        put("car-norway", "SEARCH_ID_CAR_USED");
        put("car-abroad", "SEARCH_ID_CAR_PARALLEL_IMPORT");
        put("mc", "SEARCH_ID_MC_USED");
        put("van-norway", "SEARCH_ID_CAR_VAN");
        put("van-abroad", "SEARCH_ID_CAR_VAN_ABROAD");
        put("realestate-homes", "SEARCH_ID_REALESTATE_HOMES");
        put("realestate-business-plot", "SEARCH_ID_COMMERCIAL_PLOTS");
        put("realestate-leisure-sale", "SEARCH_ID_REALESTATE_LEISURE_SALE");
        put("realestate-letting", "SEARCH_ID_REALESTATE_LETTINGS");
        put("realestate-plot", "SEARCH_ID_REALESTATE_PLOTS");
        put("realestate-business-sale", "SEARCH_ID_COMMERCIAL_SALE");
        put("realestate-business-letting", "SEARCH_ID_COMMERCIAL_RENT");
        put("realestate-leisure-plot", "SEARCH_ID_REALESTATE_LEISURE_PLOTS");
        put("realestate-letting-wanted", "SEARCH_ID_REALESTATE_LETTINGS_WANTED");
        put("realestate-development", "SEARCH_ID_REALESTATE_NEWBUILDINGS");
        put("realestate-unit", "SEARCH_ID_ESTATE_PROJECT");
        put("agriculture-tractor", "SEARCH_ID_AGRICULTURE_TRACTOR");
        put("agriculture-thresher", "SEARCH_ID_AGRICULTURE_THRESHING");
        put("agriculture-tools", "SEARCH_ID_AGRICULTURE_TOOL");
        put("bus", "SEARCH_ID_CAR_BUS");
        put("truck", "SEARCH_ID_CAR_TRUCK");
        put("truck-abroad", "SEARCH_ID_CAR_TRUCK_ABROAD");
        put("construction", "SEARCH_ID_CAR_AGRI");
        put("caravan", "SEARCH_ID_CAR_CARAVAN");
        put("mobile-home", "SEARCH_ID_CAR_MOBILE_HOME");
        put("job-full-time", "SEARCH_ID_JOB_FULLTIME");
        put("job-part-time", "SEARCH_ID_JOB_PARTTIME");
        put("job-management", "SEARCH_ID_JOB_MANAGEMENT");
        put("moped-scooter", "SEARCH_ID_MC_SCOOTER");
        put("snowmobile", "SEARCH_ID_MC_SNOWMOBILE");
        put("atv", "SEARCH_ID_MC_ATV");
        put("company-for-sale", "SEARCH_ID_COMPANY_SALE");
        put("boat-sale", "SEARCH_ID_BOAT_USED");
        put("boat-rent", "SEARCH_ID_BOAT_RENT");
        put("boat-used-wanted", "SEARCH_ID_BOAT_USED_WANTED");
        put("boat-rent-wanted", "SEARCH_ID_BOAT_RENT_WANTED");
        put("boat-motor", "SEARCH_ID_BOAT_MOTOR");
        put("boat-parts", "SEARCH_ID_BOAT_PARTS");
        put("boat-dock", "SEARCH_ID_BOAT_DOCK");
        put("boat-dock-wanted", "SEARCH_ID_BOAT_DOCK_WANTED");
        put("boat-parts-motor-wanted", "SEARCH_ID_BOAT_PARTS_MOTOR_WANTED");
        put("realestate-leisure-sale-abroad", "SEARCH_ID_REALESTATE_ABROAD_HOMES");
        // Five bap markets, each with its own search key. bap and bap-sale are separate keys here
        // but share one path in MFINN_MARKET_URL_MAP.
        put("bap-sale", "SEARCH_ID_BAP_ALL");
        put("bap-free", "SEARCH_ID_BAP_FREE");
        put("bap-wanted", "SEARCH_ID_BAP_WANTED");
        put("bap", "SEARCH_ID_BAP_COMMON");
        put("bap-webstore", "SEARCH_ID_BAP_WEBSTORE_SHOP");
        put("travel-flight", "SEARCH_ID_TRAVEL_FLIGHT");
        put("travel-prepackage", "SEARCH_ID_TRAVEL_PREPACKAGE");
        put("travel-lastminute", "SEARCH_ID_TRAVEL_LASTMINUTE");
        put("travel-fhh", "SEARCH_ID_TRAVEL_HOLIDAYRENTALS");
    }};

    /**
     * Swaps the key and value of each entry, turning SEARCH_ID_MC_USED back into mc.
     * Collectors.toMap throws IllegalStateException on a repeated value, which would fail class
     * initialisation. The map it returns is a new map that does not follow later edits to
     * MARKET_SEARCH_KEY_MAP.
     */
    public static final Map<String, String> SEARCH_KEY_MARKET_MAP = MARKET_SEARCH_KEY_MAP.entrySet().stream().collect(Collectors.toMap(Map.Entry::getValue, Map.Entry::getKey));

    /**
     * Maps a market name to the path of its search page. Some paths carry fixed query parameters
     * that narrow the page.
     */
    public static final Map<String, String> MFINN_MARKET_URL_MAP =
    new HashMap<String, String>() {{
        put("agriculture-thresher", "/mobility/search/b2b/agriculturecombines");
        put("agriculture-tools", "/mobility/search/b2b/agriculturetools");
        put("agriculture-tractor", "/mobility/search/b2b/agriculturetractor");
        put("bus", "/mobility/search/b2b/bus");
        put("construction", "/mobility/search/b2b/construction");
        // truck points at a browse page rather than a search page, unlike truck-abroad just below.
        put("truck", "/mobility/browse/b2b");
        // The three abroad vehicle markets reuse their domestic path with the same location
        // parameter added, as car-norway and car-abroad show.
        put("truck-abroad", "/mobility/search/b2b/truck?location=20534");
        // Both van markets repeat registration_class, so the page receives two values for that
        // parameter.
        put("van-abroad", "/mobility/search/car?registration_class=2&registration_class=8&location=20534");
        put("van-norway", "/mobility/search/car?registration_class=2&registration_class=8");
        put("bap", "/bap/forsale/search.html");
        put("bap-sale", "/bap/forsale/search.html");
        put("bap-webstore", "/bap/webstore/search.html");
        put("bap-free", "/bap/free/search.html");
        put("bap-wanted", "/bap/wanted/search.html");
        put("boat-dock", "/mobility/search/boat/dock");
        put("boat-dock-wanted", "/mobility/search/boat/dock?sales_form=wanted");
        put("boat-sale", "/mobility/search/boat");
        put("boat-motor", "/mobility/search/boat/engine");
        put("boat-parts", "/mobility/search/boat/engine/parts");
        put("boat-parts-motor-wanted", "/mobility/search/boat/engine?sales_form=wanted");
        put("boat-rent", "/mobility/search/boat?sales_form=rent");
        // boat-rent-wanted uses a .html search path, while the other boat markets use
        // /mobility/search paths, some narrowed by sales_form.
        put("boat-rent-wanted", "/boat/rentalwanted/search.html");
        put("boat-used-wanted", "/mobility/search/boat?sales_form=wanted");
        put("caravan", "/mobility/search/car/caravan");
        put("car-abroad", "/mobility/search/car?location=20534");
        put("mobile-home", "/mobility/search/car/mobilehome");
        put("car-norway", "/mobility/search/car");
        put("job-full-time", "/job/fulltime/search.html");
        put("job-management", "/job/management/search.html");
        put("job-part-time", "/job/parttime/search.html");
        put("mc", "/mobility/search/mc");
        put("atv", "/mobility/search/mc/atv");
        put("moped-scooter", "/mobility/search/mc/scooter");
        put("snowmobile", "/mobility/search/mc/snowmobile");
        // The real estate and company markets all use .html search pages under /realestate.
        put("realestate-leisure-sale-abroad", "/realestate/abroad/search.html");
        put("realestate-homes", "/realestate/homes/search.html");
        put("realestate-leisure-plot", "/realestate/leisureplots/search.html");
        put("realestate-leisure-sale", "/realestate/leisuresale/search.html");
        put("realestate-letting", "/realestate/lettings/search.html");
        put("realestate-development", "/realestate/newbuildings/search.html");
        put("realestate-unit", "/realestate/unit/search.html");
        put("realestate-plot", "/realestate/plots/search.html");
        put("realestate-letting-wanted", "/realestate/wanted/search.html");
        put("realestate-business-plot", "/realestate/businessplots/search.html");
        put("realestate-business-letting", "/realestate/businessrent/search.html");
        put("realestate-business-sale", "/realestate/businesssale/search.html");
        put("company-for-sale", "/realestate/companyforsale/search.html");
        // The four travel paths sit under reise and carry no query parameters.
        put("travel-flight","reise/flybilletter/resultat");
        put("travel-prepackage","reise/pakkereiser/");
        put("travel-lastminute","reise/restplasser/");
        put("travel-fhh","reise/feriehus-hytteutleie/resultat/");
    }};
}
