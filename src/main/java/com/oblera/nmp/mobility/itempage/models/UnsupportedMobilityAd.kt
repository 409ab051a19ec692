package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.nam2data.ImageInfo

/**
 * Fallback implementation for unsupported or unknown ad types.
 * 
 * This class provides a minimal implementation using only the properties
 * from BaseMobilityAd.
 * 
 * @property title The ad title
 * @property isDisposed Whether the ad is disposed
 * @property adViewType The type of ad view
 * @property disposedText Text to display when the ad is disposed
 * @property images List of ad images
 * @property description Ad description text
 * @property descriptionUnsafe Unsafe variant of the description
 */
data class UnsupportedMobilityAd(
    @field:JsonProperty("title") override val title: String?,
    @field:JsonProperty("disposed") override val isDisposed: Boolean?,
    @field:JsonProperty("adViewType") override val adViewType: String?,
    @field:JsonProperty("disposedText") override val disposedText: String?,
    @field:JsonProperty("images") override val images: List<ImageInfo>?,
    @field:JsonProperty("description") override val description: String?,
    @field:JsonProperty("descriptionUnsafe") override val descriptionUnsafe: String?,
) : BaseMobilityAd()
