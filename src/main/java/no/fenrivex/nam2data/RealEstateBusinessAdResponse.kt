package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Commercial property for sale or to let, and business plots.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealEstateBusinessAdResponse(
    @JsonProperty("adViewType") override val adViewType: String?,
    @JsonProperty("title") override val title: String?,
    @JsonProperty("images") override val images: List<ImageInfo>?,
    @JsonProperty("disposed") override val isDisposed: Boolean?,
    @JsonProperty("disposedText") override val disposedText: String?,
    @JsonProperty("videoUrl") val videoUrl: String? = null,
    @JsonProperty("location") override val location: AdLocation? = null,
    @JsonProperty("price") val price: RealestatePrice? = null,
    @JsonProperty("size") val size: RealestateSize? = null,
    @JsonProperty("plot") override val plot: RealestatePlot? = null,
    @JsonProperty("propertyInfo") val propertyInfo: List<RealestatePropertyInfo>? = null,
    @JsonProperty("advertiserRef") override val advertiserRef: String? = null,
    @JsonProperty("floor") val floor: Int? = null,
    @JsonProperty("constructionYear") val constructionYear: Int? = null,
    @JsonProperty("renovatedYear") val renovatedYear: Int? = null,
    @JsonProperty("cadastres") val cadastres: List<RealestateCadastre>? = null,
    @JsonProperty("energyLabel") val energyLabel: RealestateEnergyLabel? = null,
    @JsonProperty("facilities") val facilities: List<String>? = null,
    @JsonProperty("moreInfoLinks") override val moreInfoLinks: List<AdMoreInfoLink>? = null,
    @JsonProperty("propertyType") val propertyType: List<String>? = null,
    @JsonProperty("officeSpaces") val officeSpaces: Int? = null,
    @JsonProperty("acquisition") val acquisition: RealestateAcquisition? = null,
    @JsonProperty("areaRange") val areaRange: RealestateAreaRange? = null,
    @JsonProperty("rentalIncome") val rentalIncome: Int? = null,
) : Ad(), RealEstateAdLocation, RealEstateMoreInfo, RealEstateMeta, RealEstateAdPlot

/**
 * The span of areas offered, as text ("200 - 1 500 m²").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealestateAreaRange(
    @JsonProperty("area") val area: String? = null,
) : java.io.Serializable
