/*
 * Turns ad-type strings, transaction-journey ad types and search keys into PulseVertical values
 * that tag tracking events, and holds the fixed set of those values grouped by area. The three
 * lookup functions in the companion object are stateless and independent of each other. Each
 * returns one of the shared constants from the nested objects, or logs an info line and returns a
 * new "unknown" vertical when nothing matches. Each constant is built from a Vertical enum string
 * plus an optional sub-vertical label.
 */
package no.fenrivex.android.track

import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.ralrizo.search.SearchKey
import no.ralrizo.search.SearchKey.*

class PulseVerticalHelper {

    // Callers use the lookups without an instance, and inside them the bare name
    // PulseVerticalHelper refers to this companion object, which is what gets passed to NmpLog.i.
    companion object {

        /**
         * Built with only the "n/a" label, so it is a different value from the "unknown" vertical
         * that the lookups below fall back to.
         */
        val noVertical = PulseVertical("n/a")

        /**
         * Returns null for any string not listed, including a null adType, so verticalFromAdType
         * can chain its own table with the elvis operator. For example, "caravan" gives
         * Mobility.car and "truck" gives Mobility.b2b.
         */
        private fun mobilityVertical(adType: String?): PulseVertical? =
            when (adType) {
                "car-used",
                "car-new",
                "car-leasing",
                "car-new-sale",
                "car-used-sale",
                "caravan",
                "mobile-home" -> Mobility.car

                "mc",
                "mc-new",
                "motorcycle",
                "moped",
                "atv",
                "snowmobile" -> Mobility.mc

                "boat-sale",
                "boat-wanted",
                "boat-new-sale",
                "boat-motor",
                "boat-dock",
                "boat-rent",
                "boat-used-sale",
                "boat-used-wanted" -> Mobility.boat

                "truck",
                "bus",
                "construction",
                "car-used-business",
                "car-leasing-business",
                "agriculture-tractor",
                "agriculture-tools",
                "agriculture-thresher" -> Mobility.b2b

                else -> null
            }

        /**
         * Matching is exact and case-sensitive, which is why "JOB" and "BAP" appear next to their
         * lowercase forms; "Job" would end up as unknown. For example, "realestate-plot" gets null
         * from mobilityVertical and then matches Realestate.plots.
         */
        fun verticalFromAdType(adType: String?): PulseVertical {
            // The mobility table is checked first, so a string listed in both tables would resolve
            // to its mobility vertical.
            return mobilityVertical(adType) ?: when (adType) {
                "pts",
                "pts_unit",
                "efs",
                "kfs",
                "realestate-planned",
                "realestate-project",
                "realestate-project-unit",
                "realestate-development",
                "realestate-development-single"-> Realestate.newBuildings
                "realestate-home",
                "realestate-homes" -> Realestate.homes
                "realestate-abroad-sale" -> Realestate.homesAbroad
                "realestate-plot" -> Realestate.plots
                "realestate-leisure-sale",
                "realestate-development-project-unit",
                "realestate-development-project-unit-leisure" -> Realestate.leisureSale
                "realestate-leisure-plot" -> Realestate.leisurePlot
                "realestate-letting" -> Realestate.lettings
                "realestate-letting-external" -> Realestate.lettingsExternal
                "realestate-letting-wanted" -> Realestate.lettingsWanted
                "realestate-business-sale" -> Realestate.businessSale
                "realestate-business-letting" -> Realestate.businessLettings
                "realestate-business-plot" -> Realestate.businessPlots
                "company-for-sale" -> Realestate.companySale
                "job",
                "job-full-time",
                "job-part-time",
                "JOB",
                "job-management",
                "job-agency-part-time",
                "job-agency-full-time",
                "job-aggregated" ->Job.job
                "bap", "BAP", "bap-wanted", "bap-sell", "bap-giveaway",
                "bap-gift-offer", "bap-gift-wish", "bap-crisis-offer", "bap-crisis-wish",
                "recommerce-sell", "recommerce-wanted", "recommerce-giveaway" -> Recommerce.root
                "webstore" -> Recommerce.recommerceWebstore
                "travel-fhh" -> Travel.travelLeisureRentals
                else -> {
                    // A null adType matches no branch and reaches this line, and the template
                    // prints it as "null".
                    NmpLog.i(PulseVerticalHelper, "Could not map ad type $adType to vertical")
                    // A new object is created on every miss rather than a shared constant being
                    // returned.
                    PulseVertical("unknown")
                }
            }
        }

        /**
         * This function expects uppercase, underscore-separated types and returns Motor
         * transaction-journey verticals. For example, "CAR" gives Motor.car while "car-used"
         * passed to verticalFromAdType gives Mobility.car, and lowercase "car" here gives unknown.
         */
        fun verticalFromTjmAdType(adType: String?): PulseVertical {
            return when (adType) {
                "CAR" -> Motor.car
                "MC" -> Motor.mc
                "MOPED" -> Motor.moped
                "SNOWMOBILE" -> Motor.snowmobile
                "ATV" -> Motor.atv
                "CARAVAN" -> Motor.caravan
                "MOBILE_HOME" -> Motor.mobileHome
                else -> {
                    NmpLog.i(PulseVerticalHelper, "Could not map ad type $adType to vertical")
                    PulseVertical("unknown")
                }
            }
        }

        /**
         * A null key or any key not listed falls through to the logged "unknown" result.
         */
        fun verticalFromSearchKey(searchKey: SearchKey?): PulseVertical {
            return when (searchKey) {
                SEARCH_ID_MC_SNOWMOBILE,
                SEARCH_ID_MC_ATV,
                SEARCH_ID_MC_USED,
                SEARCH_ID_MC_SCOOTER -> Mobility.mc
                // The SearchKey.* import makes this qualified reference the same constant as the
                // unqualified ones beside it.
                SearchKey.SEARCH_ID_CAR_MOBILE_HOME,
                SEARCH_ID_CAR_CARAVAN,
                SEARCH_ID_CAR_USED,
                SEARCH_ID_CAR_PARALLEL_IMPORT -> Mobility.car
                SEARCH_ID_BOAT_USED,
                SEARCH_ID_BOAT_DOCK,
                SEARCH_ID_BOAT_DOCK_WANTED,
                SEARCH_ID_BOAT_MOTOR,
                SEARCH_ID_BOAT_PARTS,
                SEARCH_ID_BOAT_RENT,
                SEARCH_ID_BOAT_USED_WANTED,
                SEARCH_ID_BOAT_PARTS_MOTOR_WANTED -> Mobility.boat
                // Trucks, vans, buses and agriculture keys share the b2b sub-vertical, in line
                // with the business and agriculture ad types in mobilityVertical.
                SEARCH_ID_AGRICULTURE_TOOL,
                SEARCH_ID_CAR_TRUCK,
                SEARCH_ID_CAR_VAN,
                SEARCH_ID_CAR_VAN_ABROAD,
                SEARCH_ID_AGRICULTURE_TRACTOR,
                SEARCH_ID_AGRICULTURE_THRESHING,
                SEARCH_ID_CAR_TRUCK_ABROAD,
                SEARCH_ID_CAR_BUS,
                SEARCH_ID_CAR_AGRI -> Mobility.b2b
                SEARCH_ID_JOB_FULLTIME,
                SEARCH_ID_JOB_PARTTIME,
                SEARCH_ID_JOB_MANAGEMENT -> Job.job
                SEARCH_ID_BAP_COMMON,
                SEARCH_ID_BAP_SALE,
                SEARCH_ID_BAP_FREE,
                SEARCH_ID_BAP_WANTED,
                SEARCH_ID_BAP_ALL -> Recommerce.root
                // The webstore key gets its own top-level vertical instead of a sub-vertical under
                // recommerce.
                SEARCH_ID_BAP_WEBSTORE_SHOP -> Recommerce.recommerceWebstore
                SEARCH_ID_REALESTATE_HOMES -> Realestate.homes
                SEARCH_ID_REALESTATE_ABROAD_HOMES -> Realestate.homesAbroad
                SEARCH_ID_REALESTATE_PLOTS -> Realestate.plots
                SEARCH_ID_REALESTATE_LEISURE_SALE -> Realestate.leisureSale
                SEARCH_ID_REALESTATE_LEISURE_PLOTS -> Realestate.leisurePlot
                SEARCH_ID_REALESTATE_LETTINGS -> Realestate.lettings
                SEARCH_ID_REALESTATE_LETTINGS_WANTED -> Realestate.lettingsWanted
                SEARCH_ID_COMMERCIAL_SALE -> Realestate.businessSale
                SEARCH_ID_COMMERCIAL_RENT -> Realestate.businessLettings
                SEARCH_ID_COMMERCIAL_PLOTS -> Realestate.businessPlots
                SEARCH_ID_COMPANY_SALE -> Realestate.companySale
                // Three separate keys all resolve to the single new-buildings value.
                SEARCH_ID_REALESTATE_NEWBUILDINGS,
                SEARCH_ID_REALESTATE_PLANNEDPROJECT,
                SearchKey.SEARCH_ID_ESTATE_PROJECT
                -> Realestate.newBuildings
                else -> {
                    NmpLog.i(PulseVerticalHelper, "Could not map search key $searchKey to vertical")
                    PulseVertical("unknown")
                }
            }
        }
    }

    // Inside this object, Vertical.Mobility names the enum constant, not this object, so every
    // value here carries the "mobility" string.
    object Mobility {

        val car = PulseVertical(Vertical.Mobility.value, "car")
        val boat = PulseVertical(Vertical.Mobility.value, "boat")
        val mc = PulseVertical(Vertical.Mobility.value, "mc")
        val b2b = PulseVertical(Vertical.Mobility.value, "b2b")
    }

    // All of these share the "realestate" vertical string and differ only in their snake_case
    // sub-vertical label.
    object Realestate {

        val newBuildings = PulseVertical(Vertical.realestate.value, "new_buildings")
        val homes = PulseVertical(Vertical.realestate.value, "homes")
        val homesAbroad = PulseVertical(Vertical.realestate.value, "homes_abroad")
        val plots = PulseVertical(Vertical.realestate.value, "plots")
        val leisureSale = PulseVertical(Vertical.realestate.value, "leisure_sale")
        val leisurePlot = PulseVertical(Vertical.realestate.value, "leisure_plot")
        val lettings = PulseVertical(Vertical.realestate.value, "lettings")
        val lettingsWanted = PulseVertical(Vertical.realestate.value, "lettings_wanted")
        val lettingsExternal = PulseVertical(Vertical.realestate.value, "lettings_external")
        val businessSale = PulseVertical(Vertical.realestate.value, "business_sale")
        val businessLettings = PulseVertical(Vertical.realestate.value, "business_lettings")
        val businessPlots = PulseVertical(Vertical.realestate.value, "business_plots")
        val companySale = PulseVertical(Vertical.realestate.value, "company_sale")
    }

    // root and recommerceWebstore are built with no sub-vertical argument. tjt and statistics are
    // never returned by the lookups above, and statistics puts "effect_documentation" in the
    // vertical slot with "recommerce" as its sub-vertical.
    object Recommerce {

        val root = PulseVertical(Vertical.recommerce.value)
        val recommerceWebstore = PulseVertical(Vertical.recommerceWebstore.value)
        val tjt = PulseVertical(Vertical.recommerce.value, "transaction_journey_recommerce")
        val statistics = PulseVertical(Vertical.EffectDocumentation.value, Vertical.recommerce.value)
    }

    // Only verticalFromTjmAdType returns these values; each sub-vertical carries a
    // "transaction_journey_" prefix so it stays distinct from the Mobility values for the same
    // vehicle.
    object Motor {

        val car = PulseVertical(Vertical.motor.value, "transaction_journey_car")
        val mc = PulseVertical(Vertical.motor.value, "transaction_journey_mc")
        val moped = PulseVertical(Vertical.motor.value, "transaction_journey_moped")
        val snowmobile = PulseVertical(Vertical.motor.value, "transaction_journey_snowmobile")
        val atv = PulseVertical(Vertical.motor.value, "transaction_journey_atv")
        val caravan = PulseVertical(Vertical.motor.value, "transaction_journey_caravan")
        val mobileHome = PulseVertical(Vertical.motor.value, "transaction_journey_mobile_home")
    }

    // Of these, only travelLeisureRentals is reachable from the lookups, through the "travel-fhh"
    // ad type.
    object Travel {

        val travelLeisureRentals = PulseVertical(Vertical.travel.value, "leisure_rentals")
        val hotel = PulseVertical(Vertical.travel.value, "hotel")
    }

    // job carries no sub-vertical and is the value every job ad type and job search key maps to.
    // The other two are never returned by the lookups.
    object Job {

        val job = PulseVertical(Vertical.job.value)
        val smartSearch = PulseVertical(Vertical.job.value, "smart_search")
        val jobAiApplciationLetter = PulseVertical(Vertical.job.value, "ai_application_letter")
    }

    object CommonPages {
        /**
         * This is the only value in the file that passes null explicitly as the sub-vertical; the
         * other CommonPages values name a page area.
         */
        val noSubVertical = PulseVertical(Vertical.commonPages.value, null)
        val messages = PulseVertical(Vertical.commonPages.value, "messages")
        val profile = PulseVertical(Vertical.commonPages.value, "profile")
        val adInsertion = PulseVertical(Vertical.commonPages.value, "ad_insertion")
        val notifications = PulseVertical(Vertical.commonPages.value, "notifications")
    }

    /**
     * Pulse vertical is the main area that the event occurs in e.g. job, realestate
     */
    enum class Vertical(val value: String) {
        /**
         * Constant names differ in case, for example Mobility and EffectDocumentation, so code
         * builds values from value rather than name to keep the emitted strings lowercase
         * snake_case.
         */
        recommerce("recommerce"),
        recommerceWebstore("recommerce_webstore"),
        Mobility("mobility"),
        motor("motor"),
        job("job"),
        realestate("realestate"),
        travel("travel"),
        commonPages("common_pages"),
        /**
         * Within this file, only Recommerce.statistics uses this constant.
         */
        EffectDocumentation("effect_documentation"),
    }
}
