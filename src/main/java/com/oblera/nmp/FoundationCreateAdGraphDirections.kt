/*
 * Builds the NavDirections for the create ad graph's global actions. The companion's functions
 * pick an action id and wrap the arguments in a data class, whose arguments getter packs them into
 * a Bundle under the parameter names. ToMarketGraph and ToAdManagementGraph take the action id as
 * a field, so one class serves several actions, while the other classes fix their own id. The
 * private constructor leaves the companion as the only way to create these.
 */
package com.oblera.nmp

import android.net.Uri

import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.entrypoints.newad.NewAdArgs

import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams

/**
 * The global actions of the (foundation) create ad graph.
 */
class FoundationCreateAdGraphDirections private constructor() {
    /**
     * Starts the ad input graph of a market (mobility, real estate, recommerce market selector or
     * unsupported verticals).
     */
    data class ToMarketGraph(
        override val actionId: Int,
        val market: AdInputMarket,
        val userIsVerified: Boolean,
        val selectedImages: Array<Uri>?,
    ) : NavDirections {
        /**
         * A new Bundle is built on each read. A null selectedImages is written as a null value
         * under its key, so the key is present either way.
         */
        override val arguments
            get() = bundleOf(
                "market" to market,
                "userIsVerified" to userIsVerified,
                "selectedImages" to selectedImages,
            )
    }

    /**
     * Opens the ad management graph of a vertical for one ad.
     */
    data class ToAdManagementGraph(
        override val actionId: Int,
        val adId: Long,
        val title: String,
        val imageUrl: String,
    ) : NavDirections {
        /**
         * The keys must match the argument names the ad management destinations read, and adId
         * goes in as a Long.
         */
        override val arguments
            get() = bundleOf("adId" to adId, "title" to title, "imageUrl" to imageUrl)
    }

    data class ToRecommerceGraph(val params: AdInputEditorParams) : NavDirections {
        /**
         * The id is fixed here, so unlike ToMarketGraph no factory can point this class at another
         * action.
         */
        override val actionId: Int = R.id.toRecommerceGraph

        override val arguments
            get() = bundleOf("params" to params)
    }

    data class ToRecommerceCamera(val adType: AdInType, val adId: Long) : NavDirections {
        override val actionId: Int = R.id.toRecommerceCamera

        /**
         * adId is written even when it is the -1 default from toRecommerceCamera.
         */
        override val arguments
            get() = bundleOf("adType" to adType, "adId" to adId)
    }

    data class ToFoundationNewAd(val newAdArgs: NewAdArgs?) : NavDirections {
        override val actionId: Int = R.id.toFoundationNewAd

        /**
         * A null newAdArgs still writes the key, holding null.
         */
        override val arguments
            get() = bundleOf("newAdArgs" to newAdArgs)
    }

    companion object {
        /**
         * The four market factories differ only in the action id they pass, and selectedImages
         * defaults to null.
         */
        fun toMobilityGraph(market: AdInputMarket, userIsVerified: Boolean, selectedImages: Array<Uri>? = null): NavDirections =
            ToMarketGraph(R.id.toMobilityGraph, market, userIsVerified, selectedImages)

        fun toRealEstateGraph(market: AdInputMarket, userIsVerified: Boolean, selectedImages: Array<Uri>? = null): NavDirections =
            ToMarketGraph(R.id.toRealEstateGraph, market, userIsVerified, selectedImages)

        fun toRecommerceMarketSelector(market: AdInputMarket, userIsVerified: Boolean, selectedImages: Array<Uri>? = null): NavDirections =
            ToMarketGraph(R.id.toRecommerceMarketSelector, market, userIsVerified, selectedImages)

        fun toUnsupportedVerticalsGraph(market: AdInputMarket, userIsVerified: Boolean, selectedImages: Array<Uri>? = null): NavDirections =
            ToMarketGraph(R.id.toUnsupportedVerticalsGraph, market, userIsVerified, selectedImages)

        /**
         * The three ad management factories take the same arguments and differ only in the target
         * graph's action id.
         */
        fun toMobilityAdManagementGraph(adId: Long, title: String, imageUrl: String): NavDirections =
            ToAdManagementGraph(R.id.toMobilityAdManagementGraph, adId, title, imageUrl)

        fun toRealEstateAdManagementGraph(adId: Long, title: String, imageUrl: String): NavDirections =
            ToAdManagementGraph(R.id.toRealEstateAdManagementGraph, adId, title, imageUrl)

        fun toRecommerceAdManagementGraph(adId: Long, title: String, imageUrl: String): NavDirections =
            ToAdManagementGraph(R.id.toRecommerceAdManagementGraph, adId, title, imageUrl)

        fun toRecommerceGraph(params: AdInputEditorParams): NavDirections = ToRecommerceGraph(params)

        /**
         * Without an adId the action carries -1.
         */
        fun toRecommerceCamera(adType: AdInType, adId: Long = -1L): NavDirections = ToRecommerceCamera(adType, adId)

        /**
         * This action has no arguments, so the library's ActionOnlyNavDirections is enough and the
         * destination gets an empty Bundle.
         */
        fun toFoundationMyAdsGraph(): NavDirections = ActionOnlyNavDirections(R.id.toFoundationMyAdsGraph)

        fun toFoundationNewAd(newAdArgs: NewAdArgs? = null): NavDirections = ToFoundationNewAd(newAdArgs)
    }
}
