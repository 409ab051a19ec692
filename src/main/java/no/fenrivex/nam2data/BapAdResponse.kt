package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A torget (bap) ad as the adview endpoint gives it. generalTextUnsafe is HTML from the seller.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BapAdResponse(
    @JsonProperty("adViewType") override val adViewType: String?,
    @JsonProperty("adViewTypeLabel") val adViewTypeLabel: String = "",
    @JsonProperty("title") val title: String?,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("generalText") val generalText: String? = null,
    @JsonProperty("generalTextUnsafe") val generalTextUnsafe: String? = null,
    @JsonProperty("price") val price: Long? = null,
    @JsonProperty("disposed") val isDisposed: Boolean? = null,
    @JsonProperty("disposedText") val disposedText: String? = null,
    @JsonProperty("dealerAd") val isDealerAd: Boolean? = null,
    @JsonProperty("anonymous") val isAnonymous: Boolean? = null,
    @JsonProperty("location") val location: AdLocation? = null,
    @JsonProperty("categories") val categories: List<String> = emptyList(),
    @JsonProperty("images") val images: List<ImageInfo>? = null,
    @JsonProperty("extras") val extras: List<AdExtra>? = null,
    @JsonProperty("colour") val colour: AdColour? = null,
) : RecommerceAdViewResponse
