/*
 * Sorts a market type, an ad type or an ad type string into one of four verticals, or UNSUPPORTED
 * when nothing matches. The companion object builds its lookup sets once, from fixed MarketType
 * groups and from every entry of each ad-type enum, then derives string lists from each entry's
 * value. Every lookup tests the groups in the same order and returns the first hit.
 */
package com.oblera.nmp.foundation.shared.utils

import com.oblera.nmp.marketmodels.MarketType
import no.fenrivex.nam2data.AdType
import no.fenrivex.nam2data.B2BType
import no.fenrivex.nam2data.BoatAdType
import no.fenrivex.nam2data.JobAdType
import no.fenrivex.nam2data.McAdType
import no.fenrivex.nam2data.MotorAdType
import no.fenrivex.nam2data.NyByggAdType
import no.fenrivex.nam2data.RealestateAdType
import no.fenrivex.nam2data.RecommerceAdType

enum class Vertical {
    RECOMMERCE, MOBILITY, REALESTATE, JOBS, UNSUPPORTED;

    companion object {
        private val recommerceMarketTypes = hashSetOf(MarketType.RECOMMERCE, MarketType.BAP, MarketType.REFURBISHED_ELECTRONICS)
        private val mobilityMarketTypes = hashSetOf(MarketType.CAR, MarketType.BOAT, MarketType.MC, MarketType.B2B)
        private val realestateMarketTypes = hashSetOf(MarketType.REALESTATE)
        private val jobsMarketTypes = hashSetOf(MarketType.JOB)

        private val recommerceAdTypes: HashSet<AdType> = RecommerceAdType.entries.toHashSet()
        /**
         * Merges the entries of four enums into one set typed as AdType, so each of those enums
         * must implement AdType for this to compile.
         */
        private val mobilityAdTypes: HashSet<AdType> = (MotorAdType.entries + BoatAdType.entries + McAdType.entries + B2BType.entries).toHashSet()
        private val realestateAdtypes: HashSet<AdType> = (RealestateAdType.entries + NyByggAdType.entries).toHashSet()
        private val jobAdTypes: HashSet<AdType> = JobAdType.entries.toHashSet()

        /**
         * map returns a List, so the string overload scans each element and compares exact values.
         */
        private val recommerceAdTypeStrings = recommerceAdTypes.map { it.value }
        private val mobilityAdTypeStrings = mobilityAdTypes.map { it.value }
        private val realestateAdTypeStrings = realestateAdtypes.map { it.value }
        private val jobAdTypeStrings = jobAdTypes.map { it.value }

        /**
         * Groups are tested in order: MarketType.BOAT misses the recommerce set, then hits the
         * mobility set and gives MOBILITY.
         */
        fun fromMarketId(marketId: MarketType) = when {
            recommerceMarketTypes.contains(marketId) -> RECOMMERCE
            mobilityMarketTypes.contains(marketId) -> MOBILITY
            realestateMarketTypes.contains(marketId) -> REALESTATE
            jobsMarketTypes.contains(marketId) -> JOBS
            else -> UNSUPPORTED
        }

        fun fromAdType(adType: AdType) = when {
            recommerceAdTypes.contains(adType) -> RECOMMERCE
            mobilityAdTypes.contains(adType) -> MOBILITY
            realestateAdtypes.contains(adType) -> REALESTATE
            jobAdTypes.contains(adType) -> JOBS
            else -> UNSUPPORTED
        }

        /**
         * A string that matches no entry's value exactly, such as one differing only in case,
         * gives UNSUPPORTED.
         */
        fun fromAdType(adType: String) = when {
            recommerceAdTypeStrings.contains(adType) -> RECOMMERCE
            mobilityAdTypeStrings.contains(adType) -> MOBILITY
            realestateAdTypeStrings.contains(adType) -> REALESTATE
            jobAdTypeStrings.contains(adType) -> JOBS
            else -> UNSUPPORTED
        }
    }
}
