/*
 * Describes one real-estate home ad as read from JSON, with Jackson mapping each named key onto a
 * constructor parameter of this data class. The five shared ad fields override members declared in
 * Ad. The rest are specific to real-estate listings and nest further response types for price,
 * plot, size, shared cost, documents and viewings.
 */
package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each JsonProperty fixes the JSON key apart from the Kotlin name, so the keys disposed,
 * advertiserRef, numberOfFloors and propertyType bind to isDisposed, advertiserReference,
 * NumberOfFloors and PropertyType, and renaming a property leaves the wire format unchanged.
 * Almost every field is nullable, so an absent or null key can yield null. There are two
 * exceptions: cadastres defaults to an empty list when the constructor is called without it, and
 * location has a non-null type and no default, so every construction must supply a location. As a
 * data class, equals and hashCode use every constructor field.
 */
data class RealestateHomeAdResponse(
    @JsonProperty("adViewType")
    override val adViewType: String?,
    @JsonProperty("images")
    override val images: List<ImageInfo>?,
    @JsonProperty("videoUrl")
    val videoUrl: String?,
    @JsonProperty("virtualViewingUrl")
    val virtualViewingUrl: String?,
    @JsonProperty("title")
    override val title: String?,
    @JsonProperty("disposed")
    override val isDisposed: Boolean?,
    @JsonProperty("disposedText")
    override val disposedText: String?,

    // Realestate properties
    @JsonProperty("price")
    val price: RealestatePrice?,
    @JsonProperty("propertyInfo")
    val propertyInfo: List<RealestatePropertyInfo>?,
    @JsonProperty("acquisition")
    val acquisition: RealestateAcquisition?,
    @JsonProperty("advertiserRef")
    val advertiserReference: String?,
    @JsonProperty("anonymous")
    val anonymous: Boolean?,
    @JsonProperty("apartmentNumber")
    val apartmentNumber: String?,
    @JsonProperty("bedrooms")
    val bedrooms: Int?,
    @JsonProperty("cadastres")
    val cadastres: List<RealestateCadastre> = emptyList(),
    @JsonProperty("changeOfOwnershipInsurance")
    val changeOfOwnershipInsurance: Boolean?,
    @JsonProperty("constructionYear")
    val constructionYear: Int?,
    @JsonProperty("documents")
    val documents: List<RealestateDocuments>?,
    @JsonProperty("electronicBid")
    val electronicBid: RealEstateElectronicBid?,
    @JsonProperty("energyLabel")
    val energyLabel: RealestateEnergyLabel?,
    @JsonProperty("externalAdId")
    val externalAdId: String?,
    @JsonProperty("facilities")
    val facilities: List<String>?,
    @JsonProperty("floor")
    val floor: Int?,
    @JsonProperty("floorplans")
    val floorplans: List<ImageInfo>?,
    @JsonProperty("housingCooperative")
    val housingCooperative: RealestateHousingCooperative?,
    @JsonProperty("lettingUnit")
    val lettingUnit: Boolean?,
    @JsonProperty("localAreaName")
    val localAreaName: String?,
    @JsonProperty("location")
    val location: AdLocation,
    @JsonProperty("moreInfoLinks")
    val moreInfoLinks: List<AdMoreInfoLink>?,
    @JsonProperty("numberOfFloors")
    val NumberOfFloors: Int?,
    @JsonProperty("ownershipType")
    val ownershipType: String?,
    @JsonProperty("plot")
    val plot: RealestatePlot?,
    @JsonProperty("preemption")
    val preemption: String?,
    @JsonProperty("propertyType")
    val PropertyType: String?,
    @JsonProperty("prospectusDownload")
    val prospectusDownload: String?,
    @JsonProperty("prospectusOrder")
    val prospectusOrder: String?,
    @JsonProperty("prospectusView")
    val prospectusView: String?,
    @JsonProperty("renovatedYear")
    val renovatedYear: Int?,
    @JsonProperty("rooms")
    val rooms: Int?,
    @JsonProperty("sellersEmails")
    val sellersEmails: List<String>?,
    @JsonProperty("sharedCost")
    val sharedCost: RealestateSharedCost?,
    @JsonProperty("sharedCostHedge")
    val sharedCostHedge: Boolean?,
    @JsonProperty("size")
    val size: RealestateSize?,
    @JsonProperty("thirdPartyAdvertiser")
    val thirdPartyAdvertiser: Boolean?,
    @JsonProperty("viewings")
    val viewings: List<Viewing>?
) : Ad()
