/*
 * Provides navigation directions out of the my-ads screen. Each function forwards its arguments
 * unchanged to the matching function of FoundationMyAdsGraphDirections.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.myads.view

import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.entrypoints.FoundationMyAdsGraphDirections

internal class MyAdsFragmentDirections {

    companion object {
        fun toFoundationMyAdsGraph(): NavDirections = FoundationMyAdsGraphDirections.toFoundationMyAdsGraph()

        /**
         * The real-estate, mobility and recommerce functions take the same arguments and differ
         * only in their target graph. Title and imageUrl are non-null here, so callers must supply
         * values even when an ad has none.
         */
        fun toRealEstateAdManagementGraph(adId: Long, title: String, imageUrl: String): NavDirections =
            FoundationMyAdsGraphDirections.toRealEstateAdManagementGraph(adId, title, imageUrl)

        fun toMobilityAdManagementGraph(adId: Long, title: String, imageUrl: String): NavDirections =
            FoundationMyAdsGraphDirections.toMobilityAdManagementGraph(adId, title, imageUrl)

        fun toRecommerceAdManagementGraph(adId: Long, title: String, imageUrl: String): NavDirections =
            FoundationMyAdsGraphDirections.toRecommerceAdManagementGraph(adId, title, imageUrl)
    }
}
