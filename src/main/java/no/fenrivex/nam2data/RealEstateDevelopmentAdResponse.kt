package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Planned and single-building development projects.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealEstateDevelopmentAdResponse(
    @JsonProperty("adViewType") override val adViewType: String?,
    @JsonProperty("title") override val title: String?,
    @JsonProperty("images") override val images: List<ImageInfo>?,
    @JsonProperty("disposed") override val isDisposed: Boolean?,
    @JsonProperty("disposedText") override val disposedText: String?,
    @JsonProperty("location") override val location: AdLocation? = null,
    @JsonProperty("bedroomsFrom") val bedroomsFrom: Int? = null,
    @JsonProperty("bedroomsTo") val bedroomsTo: Int? = null,
    @JsonProperty("plot") override val plot: RealestatePlot? = null,
    @JsonProperty("advertiserRef") override val advertiserRef: String? = null,
    @JsonProperty("moreInfoLinks") override val moreInfoLinks: List<AdMoreInfoLink>? = null,
) : Ad(), RealEstateAdLocation, RealEstateMoreInfo, RealEstateMeta, RealEstateAdPlot
