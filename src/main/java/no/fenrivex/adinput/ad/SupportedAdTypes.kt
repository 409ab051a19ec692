/*
 * Holds a fixed list of AdInType values and answers, through isSupported, whether a given ad type
 * belongs to that list.
 */
package no.fenrivex.adinput.ad

import no.fenrivex.android.domain.AdInType

object SupportedAdTypes {

    // List of supported [marketSegment.adType]
    private val supportedAdTypes = listOf(
        AdInType.BAP,
        AdInType.BAP_GIFT_OFFER,
        AdInType.BAP_GIFT_WISH,
        AdInType.BAP_CRISIS_OFFER,
        AdInType.BAP_CRISIS_WISH,
        AdInType.RECOMMERCE,
        AdInType.CAR_USED,
        AdInType.CAR_LEASING,
        AdInType.REALESTATE_LETTING,
        AdInType.REALESTATE_SIMPLE_LETTING,
        AdInType.MC,
        AdInType.MOTORCYCLE,
        AdInType.MOPED,
        AdInType.ATV,
        AdInType.SNOWMOBILE,
        AdInType.BOAT_SALE,
        AdInType.BOAT_DOCK,
        AdInType.CARAVAN,
        AdInType.MOBILE_HOME
    )

    /**
     * Membership is a linear scan over the list, and any type not listed returns false.
     */
    fun isSupported(adType: AdInType): Boolean = adType in supportedAdTypes
}
