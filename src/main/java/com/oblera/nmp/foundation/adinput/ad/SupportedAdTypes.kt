/*
 * Holds a fixed allow-list of ad types and answers whether a type is supported for ad-in.
 * isMarketSupportedForAdIn checks only whether the type is on the list. isSupported does the same,
 * except that the two real-estate letting types count only while the
 * REALESTATE_LETTING_EXTERNAL_DISABLED feature toggle is on. Both methods read the same private
 * list and keep no other state.
 */
package com.oblera.nmp.foundation.adinput.ad

import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.domain.AdInType

@StabilityInferred(parameters = 0)
object SupportedAdTypes {
    /**
     * Only membership is checked, so the order of entries has no effect.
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
     * Reads no feature toggle, so REALESTATE_LETTING returns true whatever the toggle's state.
     */
    fun isMarketSupportedForAdIn(adType: AdInType): Boolean {
        return adTypes.contains(adType)
    }

    fun isSupported(adType: AdInType): Boolean {
        // real estate letting ad-in is only supported when REALESTATE_LETTING_EXTERNAL_DISABLED feature is enabled
        if (adType == AdInType.REALESTATE_LETTING || adType == AdInType.REALESTATE_SIMPLE_LETTING) {
            if (!FeatureToggles.supports(feature = Feature.REALESTATE_LETTING_EXTERNAL_DISABLED)) {
                // Both letting types are filtered out of the list before the lookup, so this
                // always returns false. For example, REALESTATE_SIMPLE_LETTING with the toggle off
                // gives false.
                return adTypes.filter { it != AdInType.REALESTATE_LETTING && it != AdInType.REALESTATE_SIMPLE_LETTING }
                    .contains(adType)
            }
        }
        return adTypes.contains(adType)
    }
}
