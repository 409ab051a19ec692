package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A recommerce ad as its own adview backend gives it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RecommerceAdResponse(
    @JsonProperty("adViewType") override val adViewType: String?,
    @JsonProperty("adViewTypeLabel") val adViewTypeLabel: String = "",
    @JsonProperty("title") val title: String?,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("generalText") val generalText: String? = null,
    @JsonProperty("generalTextUnsafe") val generalTextUnsafe: String? = null,
    @JsonProperty("price") val price: Long? = null,
    @JsonProperty("disposed") val isDisposed: Boolean? = null,
    @JsonProperty("disposedText") val disposedText: String? = null,
    @JsonProperty("anonymous") val isAnonymous: Boolean? = null,
    @JsonProperty("location") val location: AdLocation? = null,
    @JsonProperty("category") val category: RecommerceCategory? = null,
    @JsonProperty("images") val images: List<ImageInfo>? = null,
    @JsonProperty("extras") val extras: List<AdExtra>? = null,
    @JsonProperty("colour") val colour: AdColour? = null,
    @JsonProperty("menClothingBrand") val menClothingBrand: Brand? = null,
    @JsonProperty("womenClothingBrand") val womenClothingBrand: Brand? = null,
    @JsonProperty("menClothingSize") val menClothingSize: Size? = null,
    @JsonProperty("womenClothingSize") val womenClothingSize: Size? = null,
) : RecommerceAdViewResponse
