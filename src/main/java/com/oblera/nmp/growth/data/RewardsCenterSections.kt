/*
 * Groups the rewards center sections read from JSON; headSection is the only one declared
 * non-null, so code reading this must null-check the other five.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every JSON key named in an annotation matches its property name exactly.
 */
data class RewardsCenterSections(
    @JsonProperty("headSection") val headSection: HeadSection,
    @JsonProperty("challengeSection") val challengeSection: ChallengeSection?,
    @JsonProperty("editorialSection") val editorialSection: EditorialSection?,
    @JsonProperty("trendingItemsSection") val trendingItemsSection: TrendingItemsSection?,
    @JsonProperty("userStatisticsSection") val userStatisticsSection: UserStatisticsSection?,
    @JsonProperty("versatileBannerSection") val versatileBannerSection: VersatileBannerSection?
)
