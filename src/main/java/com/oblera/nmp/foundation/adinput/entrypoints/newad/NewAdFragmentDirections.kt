/*
 * Lists the destinations reachable from the new-ad screen, each as a NavDirections built by
 * passing the same arguments unchanged to FoundationCreateAdGraphDirections. The mobility,
 * real-estate and unsupported-verticals graphs and the Recommerce market selector take a market,
 * the user's verification flag and optional picked images. The ad-management graphs take an ad id,
 * a title and an image URL, while the Recommerce graph takes editor parameters instead.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad

import android.net.Uri
import androidx.navigation.NavDirections
import com.oblera.nmp.FoundationCreateAdGraphDirections
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams

/**
 * The constructor is private, so the directions are reached only through the companion object.
 */
public class NewAdFragmentDirections private constructor() {
  public companion object {
    /**
     * selectedImages defaults to null, so callers without picked images can leave it out; the same
     * holds for the other market-based routes.
     */
    public fun toMobilityGraph(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<Uri>? = null,
    ): NavDirections = FoundationCreateAdGraphDirections.toMobilityGraph(market, userIsVerified,
        selectedImages)

    public fun toMobilityAdManagementGraph(
      adId: Long,
      title: String,
      imageUrl: String,
    ): NavDirections = FoundationCreateAdGraphDirections.toMobilityAdManagementGraph(adId, title,
        imageUrl)

    public fun toRealEstateGraph(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<Uri>? = null,
    ): NavDirections = FoundationCreateAdGraphDirections.toRealEstateGraph(market, userIsVerified,
        selectedImages)

    public fun toRealEstateAdManagementGraph(
      adId: Long,
      title: String,
      imageUrl: String,
    ): NavDirections = FoundationCreateAdGraphDirections.toRealEstateAdManagementGraph(adId, title,
        imageUrl)

    public fun toRecommerceGraph(params: AdInputEditorParams): NavDirections =
        FoundationCreateAdGraphDirections.toRecommerceGraph(params)

    public fun toRecommerceAdManagementGraph(
      adId: Long,
      title: String,
      imageUrl: String,
    ): NavDirections =
        FoundationCreateAdGraphDirections.toRecommerceAdManagementGraph(adId, title, imageUrl)

    public fun toUnsupportedVerticalsGraph(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<Uri>? = null,
    ): NavDirections = FoundationCreateAdGraphDirections.toUnsupportedVerticalsGraph(market,
        userIsVerified, selectedImages)

    public fun toFoundationMyAdsGraph(): NavDirections =
        FoundationCreateAdGraphDirections.toFoundationMyAdsGraph()

    /**
     * When adId is omitted, -1L is passed on as the ad id.
     */
    public fun toRecommerceCamera(adType: AdInType, adId: Long = -1L): NavDirections =
        FoundationCreateAdGraphDirections.toRecommerceCamera(adType, adId)

    public fun toRecommerceMarketSelector(
      market: AdInputMarket,
      userIsVerified: Boolean,
      selectedImages: Array<Uri>? = null,
    ): NavDirections = FoundationCreateAdGraphDirections.toRecommerceMarketSelector(market,
        userIsVerified, selectedImages)

    /**
     * With no argument this yields directions whose NewAdArgs is null, which NewAdFragmentArgs
     * reads back as null.
     */
    public fun toFoundationNewAd(newAdArgs: NewAdArgs? = null): NavDirections =
        FoundationCreateAdGraphDirections.toFoundationNewAd(newAdArgs)
  }
}
