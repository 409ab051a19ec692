/*
 * Groups AdInType entries into product families through nullable-receiver predicates, each
 * building a set and testing membership, so a null type yields false from every check. The licence
 * plate check also reads the build flavor, so its answer depends on which app is built.
 */
@file:JvmName("AdInTypeKt")

package no.fenrivex.android.domain

import no.fenrivex.android.Flavor

fun AdInType?.isRecommerceAdType() =
    setOf(
        AdInType.BAP,
        AdInType.BAP_CRISIS_WISH,
        AdInType.BAP_CRISIS_OFFER,
        AdInType.BAP_GIFT_WISH,
        AdInType.BAP_GIFT_OFFER,
        AdInType.RECOMMERCE,
    ).contains(this)

fun AdInType?.isMotorTransactionalAdType() =
    setOf(
        AdInType.CAR_USED,
        AdInType.CAR_LEASING,
        AdInType.CARAVAN,
        AdInType.MOBILE_HOME,
        AdInType.MC,
        AdInType.MOTORCYCLE,
        AdInType.MOPED,
        AdInType.ATV,
        AdInType.SNOWMOBILE,
    ).contains(this)

/**
 * A superset of the transactional motor set, adding boats, agriculture, bus, construction and
 * truck, so BOAT_SALE counts as motor here but not as transactional.
 */
fun AdInType?.isMotorAdType() =
    setOf(
        AdInType.CAR_USED,
        AdInType.CAR_LEASING,
        AdInType.CARAVAN,
        AdInType.MOBILE_HOME,
        AdInType.MC,
        AdInType.MOTORCYCLE,
        AdInType.MOPED,
        AdInType.ATV,
        AdInType.SNOWMOBILE,
        AdInType.BOAT_SALE,
        AdInType.BOAT_DOCK,
        AdInType.BOAT_MOTOR,
        AdInType.AGRICULTURE_THRESHER,
        AdInType.AGRICULTURE_TOOLS,
        AdInType.AGRICULTURE_TRACTOR,
        AdInType.BUS,
        AdInType.CONSTRUCTION,
        AdInType.TRUCK,
    ).contains(this)

fun AdInType?.isRealEstateAdType() =
    setOf(
        AdInType.REALESTATE_LETTING,
        AdInType.REALESTATE_LETTING_EXTERNAL,
        AdInType.REALESTATE_SIMPLE_LETTING,
    ).contains(this)

fun AdInType?.supportsLicencePlateLookup(): Boolean {
    // Read on each call; DBA restricts lookup to the two car types, while every other flavor also
    // allows MC through SNOWMOBILE, so MOPED is true only outside DBA.
    val flavor = Flavor.fromBuildConfig()
    return if (flavor == Flavor.DBA) {
        setOf(
            AdInType.CAR_USED,
            AdInType.CAR_LEASING,
        ).contains(this)
    } else {
        setOf(
            AdInType.CAR_USED,
            AdInType.CAR_LEASING,
            AdInType.MC,
            AdInType.MOTORCYCLE,
            AdInType.MOPED,
            AdInType.ATV,
            AdInType.SNOWMOBILE,
        ).contains(this)
    }
}

/**
 * Null gives false; only the UNKNOWN entry itself counts.
 */
fun AdInType?.isUnknown(): Boolean {
    return this == AdInType.UNKNOWN
}
