/*
 * Builds a category path for a mobility ad as one string whose levels are joined by " > ".
 * getCategory chooses a builder by the ad's view type, casts the ad to that vertical's model and
 * passes the builder the make name and trade type where that branch uses them. Each builder starts
 * from a fixed root, adds one subcategory and then appends the make if there is one. A view type
 * that no branch matches gives an empty string, "bus" and "truck" give "n/a", and most builders
 * also return "n/a" when the cast fails or the view type doesn't fit.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.AgricultureMobilityAd
import com.oblera.nmp.mobility.itempage.models.BoatMobilityAd
import com.oblera.nmp.mobility.itempage.models.CampingMobilityAd
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.models.ConstructionMobilityAd
import com.oblera.nmp.mobility.itempage.models.ManagedField
import com.oblera.nmp.mobility.itempage.models.McMobilityAd
import com.oblera.nmp.mobility.itempage.models.ModelAndMake
import unnamed.MobilityAdResponse

/**
 * Casting with as? means a model that doesn't match its view type reaches the builder as null.
 * Whether that gives "n/a" or only a shortened path depends on the builder.
 */
fun getCategory(ad: MobilityAdResponse): String {
    return when (ad.ad?.adViewType) {
        "boat-dock" -> {
            val boat = ad.ad as? BoatMobilityAd
            // Passes no make here, so a dock path stops after the "Dockspot" level.
            return getBoatCategory(boatAd = boat, tradeType = boat?.tradeType?.id)
        }

        "boat-sale", "boat-new-sale" -> {
            val boat = ad.ad as? BoatMobilityAd
            getBoatCategory(boatAd = boat, make = boat?.boatMake, tradeType = boat?.tradeType?.id)
        }

        "boat-rent" -> {
            val boat = ad.ad as? BoatMobilityAd
            getBoatCategory(boatAd = boat, make = boat?.boatMake)
        }

        "boat-wanted" -> getBoatCategory(boatAd = ad.ad as? BoatMobilityAd)

        "boat-motor" -> {
            val boat = ad.ad as? BoatMobilityAd
            // Engine ads use the motor make rather than the boat make.
            getBoatCategory(boatAd = boat, make = boat?.boatMotorMake)
        }

        "snowmobile", "motorcycle", "moped", "atv", "mc", "mc-new" -> {
            val mc = ad.ad as? McMobilityAd
            // Passes the ManagedField itself, and getMcCategory reads its value.
            getMcCategory(mc, mc?.make)
        }

        "mobile-home" -> {
            val caravan = ad.ad as? CampingMobilityAd
            getMobileHomeCategory(caravan?.make?.value)
        }

        "caravan" -> {
            val caravan = ad.ad as? CampingMobilityAd
            getCaravanCategory(caravan?.make?.value)
        }

        "car-new", "car-leasing", "car-used", "car-used-business", "car-leasing-business" -> {
            val car = (ad.ad as? CarMobilityAd)
            // Only the registration class id and the make/model pair reach the builder, so every
            // car view type is sorted only by that class.
            getCarCategory(car?.registrationClass?.id, car?.modelAndMake)
        }

        "construction" -> {
            val construction = ad.ad as? ConstructionMobilityAd
            getConstructionCategory(
                construction,
                construction?.make?.value
            )
        }

        "agriculture-thresher", "agriculture-tractor" -> {
            val agro = ad.ad as? AgricultureMobilityAd
            getAgricultureCategory(agro, agro?.getMachineMake())
        }

        "agriculture-tools" -> (ad.ad as? AgricultureMobilityAd).let { getAgricultureCategory(it, it?.toolMake) }

        "bus", "truck" -> "n/a"

        else -> ""
    }
}

/**
 * Classes 2, 7 and 8 become "Vans", and any other class or null becomes "Cars". There is no null
 * or view-type check, so a failed cast still gives "Cars and caravans > Cars". For example, class
 * 7 with parent "Ford" and value "Transit" gives "Cars and caravans > Vans > Ford > Transit".
 */
fun getCarCategory(registrationClass: Int?, modelAndMake: ModelAndMake?): String {
    val category = mutableListOf("Cars and caravans")

    if (registrationClass != null && listOf(2, 7, 8).contains(registrationClass)) {
        category.add("Vans")
    } else {
        category.add("Cars")
    }

    val maker = modelAndMake?.parent?.value
    if (maker != null) {
        category.add(maker)
        // The model is appended only after a known maker, so a path never shows a model without
        // its maker.
        modelAndMake?.value?.let { category.add(it) }
    }

    return category.joinToString(" > ")
}

/**
 * The elvis return leaves early with "n/a" for a null ad. "mc-new", "motorcycle" and "mc" all
 * become "Motorcycles", so "atv" with make value "X" gives "MC > ATVs > X".
 */
fun getMcCategory(mcAd: McMobilityAd?, make: ManagedField?): String {
    val category = mutableListOf("MC")
    when (mcAd?.adViewType ?: return "n/a") {
        "mc-new", "motorcycle", "mc" -> category.add("Motorcycles")
        "snowmobile" -> category.add("Snowmobiles")
        "atv" -> category.add("ATVs")
        "moped" -> category.add("Scooters and mopeds")
        else -> return "n/a"
    }
    make?.value?.let { category.add(it) }
    return category.joinToString(" > ")
}

/**
 * Every parameter defaults to null, so callers name only the arguments they have. A null ad or an
 * unlisted view type returns "n/a". For example, "boat-dock" with trade type 30 gives "Boat >
 * Dockspot wanted", and any other trade type, including null, gives "Dockspot for sale/rent".
 */
fun getBoatCategory(
    boatAd: BoatMobilityAd? = null,
    make: String? = null,
    tradeType: Int? = null,
): String {
    val category = mutableListOf("Boat")

    when (boatAd?.adViewType ?: return "n/a") {
        "boat-dock" ->
            if (tradeType == 30) category.add("Dockspot wanted")
            else category.add("Dockspot for sale/rent")

        "boat-rent" -> category.add("Boats for rent")

        "boat-sale" -> category.add("Boats for sale")

        "boat-new-sale" -> category.add("Boats for sale")

        "boat-wanted" -> category.add("Boats wanted")

        "boat-motor" -> {
            // Only trade type 3 selects "wanted", and null falls through to "for sale".
            if (tradeType == 3) category.add("Boat engine wanted")
            else category.add("Boat engine for sale")
        }

        else -> return "n/a"
    }

    // The make always goes last, after the subcategory.
    if (make != null) category.add(make)

    return category.joinToString(" > ")
}

/**
 * The root already contains the separator, so the path has three levels even though the list
 * starts with one entry. There is no ad check, so this never returns "n/a".
 */
fun getMobileHomeCategory(make: String?): String {
    val category = mutableListOf("Cars and caravans > Mobile Homes")
    if (make != null) category.add(make)
    return category.joinToString(" > ")
}

fun getCaravanCategory(make: String?): String {
    val category = mutableListOf("Cars and caravans > Caravans")
    if (make != null) category.add(make)
    return category.joinToString(" > ")
}

fun getAgricultureCategory(ad: AgricultureMobilityAd? = null, make: String? = null): String {
    val category = mutableListOf("Construction & Agriculture")

    // "n/a" comes back both for a null ad and for a view type outside the three listed.
    when (ad?.adViewType ?: return "n/a") {
        "agriculture-tractor" -> category.add("Tractors")
        "agriculture-thresher" -> category.add("Threshers")
        "agriculture-tools" -> category.add("Machinery and tools")
        else -> return "n/a"
    }
    if (make != null) category.add(make)

    return category.joinToString(" > ")
}

/**
 * Only the exact view type "construction" passes, and a null ad gives "n/a" because the null-safe
 * comparison is false.
 */
fun getConstructionCategory(ad: ConstructionMobilityAd?, make: String?): String {
    val category = mutableListOf("Construction & Agriculture")
    if (ad?.adViewType == "construction") {
        category.add("Building and construction")
    } else {
        return "n/a"
    }

    if (make != null) category.add(make)

    return category.joinToString(" > ")
}
