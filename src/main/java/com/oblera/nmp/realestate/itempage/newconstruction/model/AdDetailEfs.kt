/*
 * Holds the detail record for a new-construction ad, with each field read from or written to the
 * JSON property of the same name by Jackson. The single data class implements six interfaces and
 * overrides their properties, so one instance can be passed wherever the ad detail, its
 * attributes, description, price, viewings or timeline is expected. Most fields are nullable and
 * default to null, so an absent value shows up as null rather than as an empty string, zero or
 * empty list. The two timestamps use java.sql.Timestamp, and the nested lists hold the unit
 * summary, image, description paragraph and viewing types.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.sql.Timestamp

/**
 * The suppression turns off Detekt's duplicate-string-literal rule for the whole class
 * declaration. Kotlin callers must always supply finnkode and orgId, which have non-null types and
 * no defaults. They must also pass openArea, usableAreaI, usableAreaB and usableAreaE, which
 * accept null but have no default. projectPhase is the one non-null field with a default: a Kotlin
 * call that leaves it out gets ProjectPhase.SALGSSTART. Being a data class, equals, hashCode and
 * copy cover every constructor property, including the lists, so two records differing only in one
 * image URL are unequal. copy(orgId = 5) keeps every other field and changes only that one.
 */
@Suppress("Detekt.StringLiteralDuplication")
data class AdDetailEfs(

    @JsonProperty(value = "localAreaName")
    val localAreaName: String? = null,

    @JsonProperty(value = "units")
    override val units: List<AdDetailPtsUnitSummary>? = null,

    @JsonProperty(value = "finnkodePreviousAd")
    val finnkodePreviousAd: Long? = null,

    @JsonProperty(value = "orderNumber")
    val orderNumber: String? = null,

    @JsonProperty(value = "projectName")
    val projectName: String? = null,

    @JsonProperty(value = "projectUrl")
    val projectUrl: String? = null,

    @JsonProperty(value = "latitude")
    val latitude: Double? = null,

    @JsonProperty(value = "longitude")
    val longitude: Double? = null,

    @JsonProperty(value = "orderUrl")
    val orderUrl: String? = null,

    @JsonProperty(value = "adStageStatusOne")
    override val adStageStatusOne: String? = null,

    @JsonProperty(value = "adStageStatusTwo")
    override val adStageStatusTwo: String? = null,

    @JsonProperty(value = "adStageStatusThree")
    override val adStageStatusThree: String? = null,

    @JsonProperty(value = "adStageStatusFour")
    override val adStageStatusFour: String? = null,

    @JsonProperty(value = "projectPhase")
    override val projectPhase: ProjectPhase = ProjectPhase.SALGSSTART,

    @JsonProperty(value = "finnkodeRedirect")
    val finnkodeRedirect: Long? = null,

    @JsonProperty(value = "situation")
    val situation: String? = null,

    @JsonProperty(value = "communicationEmail")
    val communicationEmail: String? = null,

    @JsonProperty(value = "shortDescription")
    val shortDescription: String? = null,

    @JsonProperty(value = "neighbourhoodProfileRequest")
    val neighbourhoodProfileRequest: Int? = null,

    @JsonProperty(value = "isPurchasable")
    val isPurchasable: Boolean? = null,

    @JsonProperty(value = "finnkode")
    override val finnkode: Long,

    @JsonProperty(value = "externalAdId")
    val externalAdId: String? = null,

    @JsonProperty(value = "adStatus")
    val adStatus: String? = null,

    @JsonProperty(value = "finnkodeParentProject")
    val finnkodeParentProject: Long? = null,

    @JsonProperty(value = "isSold")
    override val isSold: Boolean? = null,

    @JsonProperty(value = "isHighlighted")
    val isHighlighted: Boolean? = null,

    @JsonProperty(value = "adType")
    override val adType: String? = null,

    @JsonProperty(value = "isDisposed")
    override val isDisposed: Boolean? = null,

    @JsonProperty(value = "loginId")
    val loginId: Int? = null,

    @JsonProperty(value = "createdBy")
    val createdBy: Int? = null,

    @JsonProperty(value = "createdAt")
    val createdAt: Timestamp? = null,

    @JsonProperty(value = "lastUpdatedBy")
    val lastUpdatedBy: Int? = null,

    @JsonProperty(value = "lastUpdatedAt")
    val lastUpdatedAt: Timestamp? = null,

    @JsonProperty(value = "orgId")
    override val orgId: Int,

    @JsonProperty(value = "heading")
    val heading: String? = null,

    @JsonProperty(value = "collectiveAssets")
    val collectiveAssets: Int? = null,

    @JsonProperty(value = "facilities")
    val facilities: List<String>? = null,

    @JsonProperty(value = "images")
    val images: List<Image>? = null,

    @JsonProperty(value = "floorPlans")
    val floorPlans: List<Image>? = null,

    @JsonProperty(value = "videoUrl")
    val videoUrl: String? = null,

    @JsonProperty(value = "virtualViewingUrl")
    val virtualViewingUrl: String? = null,

    @JsonProperty(value = "isLeisure")
    val isLeisure: Boolean? = null,

    @JsonProperty(value = "requireLeadPhoneNumber")
    val requireLeadPhoneNumber: Boolean? = null,

    @JsonProperty(value = "floor")
    override val floor: Int? = null,

    @JsonProperty(value = "apartmentNumber")
    override val apartmentNumber: String? = null,

    @JsonProperty(value = "sharedCostAmount")
    override val sharedCostAmount: Int? = null,

    @JsonProperty(value = "outdoorAreaSize")
    override val outdoorAreaSize: String? = null,

    @JsonProperty(value = "rooms")
    override val rooms: Int? = null,

    @JsonProperty(value = "floorArea")
    override val floorArea: String? = null,

    @JsonProperty(value = "sharedCostAmountAfterDeductionFreePeriod")
    override val sharedCostAmountAfterDeductionFreePeriod: Int? = null,

    @JsonProperty(value = "collectiveAssetsAmount")
    override val collectiveAssetsAmount: Int? = null,

    @JsonProperty(value = "estimatedValue")
    override val estimatedValue: Int? = null,

    @JsonProperty(value = "loanValueAmount")
    override val loanValueAmount: Int? = null,

    @JsonProperty(value = "loanFare")
    override val loanFare: Int? = null,

    @JsonProperty(value = "taxValue")
    override val taxValue: Int? = null,

    @JsonProperty(value = "communityTax")
    override val communityTax: Int? = null,

    @JsonProperty(value = "sharedCostHedge")
    override val sharedCostHedge: Boolean? = null,

    @JsonProperty(value = "sharedCostIncludes")
    override val sharedCostIncludes: String? = null,

    @JsonProperty(value = "propertyType")
    override val propertyType: String? = null,

    @JsonProperty(value = "propertyTypes")
    override val propertyTypes: List<String>? = null,

    @JsonProperty(value = "bedrooms")
    override val bedrooms: Int? = null,

    @JsonProperty(value = "numberOfFloors")
    override val numberOfFloors: Int? = null,

    @JsonProperty(value = "primaryRoomArea")
    override val primaryRoomArea: Int? = null,

    @JsonProperty(value = "usableArea")
    override val usableArea: Int? = null,

    @JsonProperty(value = "openArea")
    override val openArea: Int?,

    @JsonProperty(value = "usableAreaI")
    override val usableAreaI: Int?,

    @JsonProperty(value = "usableAreaB")
    override val usableAreaB: Int?,

    @JsonProperty(value = "usableAreaE")
    override val usableAreaE: Int?,

    @JsonProperty(value = "energyLabel")
    override val energyLabel: String? = null,

    @JsonProperty(value = "energyColorCode")
    override val energyColorCode: String? = null,

    @JsonProperty(value = "ownership")
    override val ownership: String? = null,

    @JsonProperty(value = "descriptionList")
    override val descriptionList: List<DescriptionParagraph>? = null,

    @JsonProperty(value = "areaDescription")
    override val areaDescription: String? = null,

    @JsonProperty(value = "sunConditions")
    override val sunConditions: String? = null,

    @JsonProperty(value = "municipalityNumber")
    override val municipalityNumber: String? = null,

    @JsonProperty(value = "leaseholdUnitNumber")
    override val leaseholdUnitNumber: String? = null,

    @JsonProperty(value = "cadastralUnitNumber")
    override val cadastralUnitNumber: String? = null,

    @JsonProperty(value = "sectionNumber")
    override val sectionNumber: String? = null,

    @JsonProperty(value = "propertyUnitNumber")
    override val propertyUnitNumber: String? = null,

    @JsonProperty(value = "priceSuggestion")
    override val priceSuggestion: Int? = null,

    @JsonProperty(value = "salesCostSum")
    override val salesCostSum: Int? = null,

    @JsonProperty(value = "collectiveDebt")
    override val collectiveDebt: Int? = null,

    @JsonProperty(value = "totalPrice")
    override val totalPrice: Int? = null,

    @JsonProperty(value = "viewings")
    override val viewings: List<Viewing>? = null,

    @JsonProperty(value = "viewingRegistrationUrl")
    override val viewingRegistrationUrl: String? = null,

    @JsonProperty(value = "postNumber")
    override val postNumber: String? = null,

    @JsonProperty(value = "postArea")
    override val postArea: String? = null,

    @JsonProperty(value = "streetAddress")
    override val streetAddress: String? = null

) : NewConstructionAdDetail, NewConstructionAttributes, NewConstructionDescription,
    NewConstructionPrice, NewConstructionViewings, NewConstructionTimeline
