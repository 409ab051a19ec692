package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One unit of a development project; [projectId] is the ad id of the project.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealEstateDevelopmentUnitAdResponse(
    @JsonProperty("adViewType") override val adViewType: String?,
    @JsonProperty("title") override val title: String?,
    @JsonProperty("images") override val images: List<ImageInfo>?,
    @JsonProperty("disposed") override val isDisposed: Boolean?,
    @JsonProperty("disposedText") override val disposedText: String?,
    @JsonProperty("projectId") val projectId: Long = 0L,
    @JsonProperty("videoUrl") val videoUrl: String? = null,
    @JsonProperty("location") override val location: AdLocation? = null,
    @JsonProperty("plot") override val plot: RealestatePlot? = null,
    @JsonProperty("advertiserRef") override val advertiserRef: String? = null,
    @JsonProperty("moreInfoLinks") override val moreInfoLinks: List<AdMoreInfoLink>? = null,
) : Ad(), RealEstateAdLocation, RealEstateMoreInfo, RealEstateMeta, RealEstateAdPlot
