package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Homes, leisure homes and homes abroad for sale, and development projects.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealestateAdResponse(
    @JsonProperty("adViewType") override val adViewType: String?,
    @JsonProperty("title") override val title: String?,
    @JsonProperty("images") override val images: List<ImageInfo>?,
    @JsonProperty("disposed") override val isDisposed: Boolean?,
    @JsonProperty("disposedText") override val disposedText: String?,
    @JsonProperty("videoUrl") val videoUrl: String? = null,
    @JsonProperty("virtualViewingUrl") val virtualViewingUrl: String? = null,
    @JsonProperty("location") override val location: AdLocation,
    @JsonProperty("price") val price: RealestatePrice? = null,
    @JsonProperty("sharedCost") val sharedCost: RealestateSharedCost? = null,
    @JsonProperty("size") val size: RealestateSize? = null,
    @JsonProperty("plot") override val plot: RealestatePlot? = null,
    @JsonProperty("propertyInfo") val propertyInfo: List<RealestatePropertyInfo>? = null,
    @JsonProperty("advertiserRef") override val advertiserRef: String? = null,
    @JsonProperty("bedrooms") val bedrooms: Int? = null,
    @JsonProperty("rooms") val rooms: Int? = null,
    @JsonProperty("floor") val floor: Int? = null,
    @JsonProperty("constructionYear") val constructionYear: Int? = null,
    @JsonProperty("renovatedYear") val renovatedYear: Int? = null,
    @JsonProperty("cadastres") val cadastres: List<RealestateCadastre> = emptyList(),
    @JsonProperty("changeOfOwnershipInsurance") val changeOfOwnershipInsurance: Boolean? = null,
    @JsonProperty("documents") val documents: List<RealestateDocuments>? = null,
    @JsonProperty("electronicBid") val electronicBid: RealEstateElectronicBid? = null,
    @JsonProperty("energyLabel") val energyLabel: RealestateEnergyLabel? = null,
    @JsonProperty("facilities") val facilities: List<String>? = null,
    @JsonProperty("housingCooperative") val housingCooperative: RealestateHousingCooperative? = null,
    @JsonProperty("lettingUnit") val lettingUnit: Boolean? = null,
    @JsonProperty("moreInfoLinks") override val moreInfoLinks: List<AdMoreInfoLink>? = null,
    @JsonProperty("ownershipType") val ownershipType: String? = null,
    @JsonProperty("propertyType") val propertyType: String? = null,
    @JsonProperty("situation") val situation: String? = null,
    @JsonProperty("prospectusDownload") val prospectusDownload: String? = null,
    @JsonProperty("prospectusOrder") val prospectusOrder: String? = null,
    @JsonProperty("prospectusView") val prospectusView: String? = null,
    @JsonProperty("thirdPartyAdvertiser") val thirdPartyAdvertiser: Boolean? = null,
    @JsonProperty("viewings") val viewings: List<Viewing>? = null,
) : Ad(), RealEstateAdLocation, RealEstateMoreInfo, RealEstateMeta, RealEstateAdPlot
