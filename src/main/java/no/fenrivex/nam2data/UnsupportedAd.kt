package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Any ad type this app has no model for; only the parts every page can show are read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UnsupportedAd(
    @JsonProperty("adViewType") override val adViewType: String? = null,
    @JsonProperty("title") override val title: String? = null,
    @JsonProperty("images") override val images: List<ImageInfo>? = null,
    @JsonProperty("disposed") override val isDisposed: Boolean? = null,
    @JsonProperty("disposedText") override val disposedText: String? = null,
    @JsonProperty("videoUrl") val videoUrl: String? = null,
    @JsonProperty("virtualViewingUrl") val virtualViewingUrl: String? = null,
    @JsonProperty("location") val location: AdLocation? = null,
) : Ad()
