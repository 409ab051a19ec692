/*
 * Keeps a fixed set of ad input types and exposes one membership check over it.
 */
package no.fenrivex.adinput.newad

import no.fenrivex.android.domain.AdInType

/**
 * We need to distinguish which ad types that are supported by the new ad input.
 */
object SupportedAdTypes {
    /**
     * Order has no effect, and a duplicate would change nothing because only membership is tested;
     * editing this list is the only way to change what isSupported returns.
     */
    private val adTypes = listOf(
        AdInType.BAP,
        AdInType.BAP_GIFT_OFFER,
        AdInType.BAP_GIFT_WISH,
        AdInType.BAP_CRISIS_OFFER,
        AdInType.BAP_CRISIS_WISH,
        AdInType.RECOMMERCE,
        AdInType.CAR_USED,
        AdInType.CAR_LEASING,
        AdInType.REALESTATE_LETTING,
        AdInType.REALESTATE_LETTING_EXTERNAL,
        AdInType.REALESTATE_SIMPLE_LETTING,
        AdInType.MC,
        AdInType.MOTORCYCLE,
        AdInType.MOPED,
        AdInType.ATV,
        AdInType.SNOWMOBILE,
        AdInType.BOAT_SALE,
        AdInType.BOAT_DOCK,
        AdInType.BOAT_MOTOR,
        AdInType.BUS,
        AdInType.CONSTRUCTION,
        AdInType.TRUCK,
        AdInType.AGRICULTURE_THRESHER,
        AdInType.AGRICULTURE_TOOLS,
        AdInType.AGRICULTURE_TRACTOR,
        AdInType.CARAVAN,
        AdInType.MOBILE_HOME,
    )
    /**
     * Linear scan using equals: AdInType.BAP gives true, and any type not listed gives false.
     */
    fun isSupported(adType: AdInType): Boolean =
        adTypes.contains(adType)
}
