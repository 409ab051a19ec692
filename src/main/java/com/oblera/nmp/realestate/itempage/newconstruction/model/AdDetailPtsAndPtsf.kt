/*
 * Holds one ad detail record as read from or written to JSON, with each constructor parameter
 * bound to the JSON key named in its @JsonProperty annotation, which here always matches the
 * property name. The record serves several views at once: it implements five interfaces, and the
 * parameters marked override supply their members, while the unmarked ones are extra fields that
 * only this class exposes. Because it is a data class, its equals, hashCode, toString and copy
 * cover every constructor parameter, including the lists, the java.sql.Timestamp values and the
 * coordinates. That makes two records equal only when all of these match.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.sql.Timestamp

data class AdDetailPtsAndPtsf(
    @JsonProperty("units")
    override val units: List<AdDetailPtsUnitSummary>? = null,
    @JsonProperty("finnkode")
    override val finnkode: Long,
    @JsonProperty("externalAdId")
    val externalAdId: String? = null,
    @JsonProperty("adStatus")
    val adStatus: String? = null,
    @JsonProperty("finnkodePreviousAd")
    val finnkodePreviousAd: Long? = null,
    @JsonProperty("isSold")
    override val isSold: Boolean? = null,
    @JsonProperty("orderNumber")
    val orderNumber: String? = null,
    @JsonProperty("adType")
    override val adType: String? = null,
    @JsonProperty("isDisposed")
    override val isDisposed: Boolean? = null,
    @JsonProperty("loginId")
    val loginId: Int? = null,
    @JsonProperty("createdBy")
    val createdBy: Int? = null,
    @JsonProperty("createdAt")
    val createdAt: Timestamp? = null,
    @JsonProperty("lastUpdatedBy")
    val lastUpdatedBy: Int? = null,
    @JsonProperty("lastUpdatedAt")
    val lastUpdatedAt: Timestamp? = null,
    @JsonProperty("orgId")
    override val orgId: Int,
    @JsonProperty("localAreaName")
    val localAreaName: String? = null,
    @JsonProperty("heading")
    val heading: String? = null,
    @JsonProperty("projectName")
    val projectName: String? = null,
    @JsonProperty("projectUrl")
    val projectUrl: String? = null,
    @JsonProperty("latitude")
    val latitude: Double? = null,
    @JsonProperty("longitude")
    val longitude: Double? = null,
    @JsonProperty("facilities")
    val facilities: List<String>? = null,
    @JsonProperty("orderUrl")
    val orderUrl: String? = null,
    @JsonProperty("images")
    val images: List<Image>? = null,
    @JsonProperty("videoUrl")
    val videoUrl: String? = null,
    @JsonProperty("virtualViewingUrl")
    val virtualViewingUrl: String? = null,
    @JsonProperty("finnkodeRedirect")
    val finnkodeRedirect: Long? = null,
    @JsonProperty("situation")
    val situation: String? = null,
    @JsonProperty("isLeisure")
    val isLeisure: Boolean? = null,
    @JsonProperty("requireLeadPhoneNumber")
    val requireLeadPhoneNumber: Boolean? = null,
    @JsonProperty("communicationEmail")
    val communicationEmail: String? = null,
    @JsonProperty("shortDescription")
    val shortDescription: String? = null,
    @JsonProperty("metersAboveSeaLevel")
    val metersAboveSeaLevel: Int? = null,
    @JsonProperty("directionDescription")
    val directionDescription: String? = null,
    @JsonProperty("neighbourhoodProfileRequest")
    val neighbourhoodProfileRequest: Int? = null,
    @JsonProperty("isPurchasable")
    val isPurchasable: Boolean? = null,
    @JsonProperty("adStageStatusOne")
    override val adStageStatusOne: String? = null,
    @JsonProperty("adStageStatusTwo")
    override val adStageStatusTwo: String? = null,
    @JsonProperty("adStageStatusThree")
    override val adStageStatusThree: String? = null,
    @JsonProperty("adStageStatusFour")
    override val adStageStatusFour: String? = null,
    @JsonProperty("projectPhase")
    override val projectPhase: ProjectPhase = ProjectPhase.SALGSSTART,
    @JsonProperty("floor")
    override val floor: Int? = null,
    @JsonProperty("apartmentNumber")
    override val apartmentNumber: String? = null,
    @JsonProperty("sharedCostAmount")
    override val sharedCostAmount: Int? = null,
    @JsonProperty("outdoorAreaSize")
    override val outdoorAreaSize: String? = null,
    @JsonProperty("rooms")
    override val rooms: Int? = null,
    @JsonProperty("floorArea")
    override val floorArea: String? = null,
    @JsonProperty("sharedCostAmountAfterDeductionFreePeriod")
    override val sharedCostAmountAfterDeductionFreePeriod: Int? = null,
    @JsonProperty("collectiveAssetsAmount")
    override val collectiveAssetsAmount: Int? = null,
    @JsonProperty("estimatedValue")
    override val estimatedValue: Int? = null,
    @JsonProperty("loanValueAmount")
    override val loanValueAmount: Int? = null,
    @JsonProperty("loanFare")
    override val loanFare: Int? = null,
    @JsonProperty("taxValue")
    override val taxValue: Int? = null,
    @JsonProperty("communityTax")
    override val communityTax: Int? = null,
    @JsonProperty("sharedCostHedge")
    override val sharedCostHedge: Boolean? = null,
    @JsonProperty("sharedCostIncludes")
    override val sharedCostIncludes: String? = null,
    @JsonProperty("propertyType")
    override val propertyType: String? = null,
    @JsonProperty("propertyTypes")
    override val propertyTypes: List<String>? = null,
    @JsonProperty("bedrooms")
    override val bedrooms: Int? = null,
    @JsonProperty("numberOfFloors")
    override val numberOfFloors: Int? = null,
    @JsonProperty("primaryRoomArea")
    override val primaryRoomArea: Int? = null,
    @JsonProperty("usableArea")
    override val usableArea: Int? = null,
    @JsonProperty("openArea")
    override val openArea: Int? = null,
    @JsonProperty("usableAreaI")
    override val usableAreaI: Int? = null,
    @JsonProperty("usableAreaB")
    override val usableAreaB: Int? = null,
    @JsonProperty("usableAreaE")
    override val usableAreaE: Int? = null,
    @JsonProperty("energyLabel")
    override val energyLabel: String? = null,
    @JsonProperty("energyColorCode")
    override val energyColorCode: String? = null,
    @JsonProperty("ownership")
    override val ownership: String? = null,
    @JsonProperty("descriptionList")
    override val descriptionList: List<DescriptionParagraph>? = null,
    @JsonProperty("areaDescription")
    override val areaDescription: String? = null,
    @JsonProperty("sunConditions")
    override val sunConditions: String? = null,
    @JsonProperty("municipalityNumber")
    override val municipalityNumber: String? = null,
    @JsonProperty("leaseholdUnitNumber")
    override val leaseholdUnitNumber: String? = null,
    @JsonProperty("cadastralUnitNumber")
    override val cadastralUnitNumber: String? = null,
    @JsonProperty("sectionNumber")
    override val sectionNumber: String? = null,
    @JsonProperty("propertyUnitNumber")
    override val propertyUnitNumber: String? = null,
    @JsonProperty("viewings")
    override val viewings: List<Viewing>? = null,
    @JsonProperty("viewingRegistrationUrl")
    override val viewingRegistrationUrl: String? = null,
    @JsonProperty("postNumber")
    override val postNumber: String? = null,
    @JsonProperty("postArea")
    override val postArea: String? = null,
    @JsonProperty("streetAddress")
    override val streetAddress: String? = null
) : NewConstructionAdDetail,
    NewConstructionAttributes,
    NewConstructionDescription,
    NewConstructionViewings,
    NewConstructionTimeline
