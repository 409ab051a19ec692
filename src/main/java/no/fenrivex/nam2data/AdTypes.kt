/*
 * Gathers the ad view type identifiers as strings: single compile-time constants for individual
 * types, and per-category lists built from the value field of each category enum. Being const, the
 * single values can appear in annotations and when branches, while the lists are built once, when
 * AdTypes is first touched. Several constants carry the same strings that Ad's Jackson mapping
 * uses, such as "realestate-home". Others, like "realestate-plot", are absent from that mapping
 * and would deserialize to UnsupportedAd.
 */
package no.fenrivex.nam2data

/**
 * Reading a const value is inlined at compile time and does not initialise the object. Touching
 * any of the list properties does, and that builds all nine lists at once.
 */
object AdTypes {

    const val AGRICULTURE_THRESHER_CONST = "agriculture-thresher"
    const val AGRICULTURE_TOOLS_CONST = "agriculture-tools"
    const val AGRICULTURE_TRACTOR_CONST = "agriculture-tractor"
    const val ATV_CONST = "atv"
    const val BAP_CRISIS_OFFER_CONST = "bap-crisis-offer"
    const val BAP_CRISIS_WISH_CONST = "bap-crisis-wish"
    const val BAP_GIFT_OFFER_CONST = "bap-gift-offer"
    const val BAP_GIFT_WISH_CONST = "bap-gift-wish"
    const val BAP_GIVEAWAY_CONST = "bap-giveaway"
    const val BAP_SELL_CONST = "bap-sell"
    const val BAP_WANTED_CONST = "bap-wanted"
    const val BAP_WEBSTORE_CONST = "webstore"
    const val BOAT_DOCK_CONST = "boat-dock"
    const val BOAT_MOTOR_CONST = "boat-motor"
    const val BOAT_NEW_SALE_CONST = "boat-new-sale"
    const val BOAT_RENT_CONST = "boat-rent"
    const val BOAT_SALE_CONST = "boat-sale"
    const val BOAT_WANTED_CONST = "boat-wanted"
    const val BUS_CONST = "bus"
    const val CARAVAN_CONST = "caravan"
    const val CAR_LEASING_BUSINESS_CONST = "car-leasing-business"
    const val CAR_LEASING_CONST = "car-leasing"
    const val CAR_NEW_CONST = "car-new"
    const val CAR_NEW_SALE_CONST = "car-new-sale"
    const val CAR_USED_BUSINESS_CONST = "car-used-business"
    const val CAR_USED_CONST = "car-used"
    const val CAR_USED_SALE_CONST = "car-used-sale"
    const val COMPANY_FOR_SALE_CONST = "company-for-sale"
    const val CONSTRUCTION_CONST = "construction"
    const val JOB_AGENCY_FULL_TIME_CONST = "job-agency-full-time"
    const val JOB_AGENCY_PART_TIME_CONST = "job-agency-part-time"
    const val JOB_AGGREGATED_CONST = "job-aggregated"
    const val JOB_FULL_TIME_CONST = "job-full-time"
    const val JOB_MANAGEMENT_CONST = "job-management"
    const val JOB_PART_TIME_CONST = "job-part-time"
    const val MC_CONST = "mc"
    const val MC_NEW_CONST = "mc-new"
    const val MOBILE_HOME_CONST = "mobile-home"
    const val MOPED_CONST = "moped"
    const val MOTORCYCLE_CONST = "motorcycle"
    const val REALESTATE_ABROAD_SALE_CONST = "realestate-abroad-sale"
    /**
     * The name says business, but the value is the sale variant "realestate-business-sale";
     * letting and plot have their own constants.
     */
    const val REALESTATE_BUSINESS_CONST = "realestate-business-sale"
    const val REALESTATE_BUSINESS_LETTING_CONST = "realestate-business-letting"
    const val REALESTATE_BUSINESS_PLOT_CONST = "realestate-business-plot"
    /**
     * "realestate-development" is a prefix of the project, project-unit, leisure and single values
     * below, so a startsWith test on it would match those too. As an exact value it is not in Ad's
     * subtype mapping.
     */
    const val REALESTATE_DEVELOPMENT_CONST = "realestate-development"
    const val REALESTATE_DEVELOPMENT_PROJECT_CONST = "realestate-development-project"
    const val REALESTATE_DEVELOPMENT_PROJECT_LEISURE_CONST = "realestate-development-project-leisure"
    const val REALESTATE_DEVELOPMENT_PROJECT_UNIT_CONST = "realestate-development-project-unit"
    const val REALESTATE_DEVELOPMENT_PROJECT_UNIT_LEISURE_CONST = "realestate-development-project-unit-leisure"
    const val REALESTATE_DEVELOPMENT_SINGLE_CONST = "realestate-development-single"
    const val REALESTATE_HOME_CONST = "realestate-home"
    const val REALESTATE_LEISURE_PLOT_CONST = "realestate-leisure-plot"
    const val REALESTATE_LEISURE_SALE_CONST = "realestate-leisure-sale"
    const val REALESTATE_LETTING_CONST = "realestate-letting"
    const val REALESTATE_LETTING_EXTERNAL_CONST = "realestate-letting-external"
    const val REALESTATE_LETTING_WANTED_CONST = "realestate-letting-wanted"
    const val REALESTATE_PLANNED_CONST = "realestate-planned"
    const val REALESTATE_PLOT_CONST = "realestate-plot"
    const val RECOMMERCE_GIVEAWAY_CONST = "recommerce-giveaway"
    const val RECOMMERCE_SELL_CONST = "recommerce-sell"
    const val RECOMMERCE_WANTED_CONST = "recommerce-wanted"
    const val SNOWMOBILE_CONST = "snowmobile"
    const val TRUCK_CONST = "truck"

    /**
     * Each list holds the enum entries' value strings in declaration order; nothing here checks
     * that they are unique or match the constants above.
     */
    val b2b: List<String> = B2BType.values().map { it.value }.toList()
    val camping: List<String> = CampingAdType.values().map { it.value }.toList()
    val recommerce: List<String> = RecommerceAdType.values().map { it.value }.toList()
    val boat: List<String> = BoatAdType.values().map { it.value }.toList()
    val motor: List<String> = MotorAdType.values().map { it.value }.toList()
    val mc: List<String> = McAdType.values().map { it.value }.toList()
    val job: List<String> = JobAdType.values().map { it.value }.toList()
    val realestate: List<String> = RealestateAdType.values().map { it.value }.toList()
    /**
     * NyByggAdType feeds the realestateDevelopment list, separate from realestate, so a value may
     * sit in one, both or neither depending on those enums.
     */
    val realestateDevelopment: List<String> = NyByggAdType.values().map { it.value }.toList()
}
