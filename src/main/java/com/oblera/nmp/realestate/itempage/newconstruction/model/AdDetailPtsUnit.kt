/*
 * Holds the details of one unit in a new-construction ad as an immutable data class. Each property
 * is bound to its JSON key by a Jackson annotation on its backing field. The class implements four
 * interfaces, so one object can be passed wherever any of those views is expected, and the
 * overridden properties are what those interfaces expose. A unit can refer to a master record
 * through master and to its parent project through finnkodeParentProject. It also carries lists of
 * facilities, images, floor plans and description paragraphs.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.sql.Timestamp

/**
 * Only finnkode and orgId are non-null, so every unit needs both. openArea, usableAreaI,
 * usableAreaB and usableAreaE are nullable but have no default, so each constructor call must pass
 * them, even if only as null. Every other property defaults to null for an absent value. units is
 * the only property without a JsonProperty annotation. Equality covers every constructor property,
 * including the timestamps and list contents, so two units with the same finnkode but different
 * lastUpdatedAt are not equal. To change a field, use copy: copy(isSold = true) returns a new
 * instance and leaves the original untouched.
 */
public data class AdDetailPtsUnit(
    @field:JsonProperty("master")
    val master: AdDetailPtsAndPtsf? = null,

    @field:JsonProperty("finnkode")
    override val finnkode: Long,

    @field:JsonProperty("externalAdId")
    val externalAdId: String? = null,

    @field:JsonProperty("adStatus")
    val adStatus: String? = null,

    @field:JsonProperty("finnkodeParentProject")
    val finnkodeParentProject: Long? = null,

    @field:JsonProperty("isSold")
    val isSold: Boolean? = null,

    @field:JsonProperty("isHighlighted")
    val isHighlighted: Boolean? = null,

    @field:JsonProperty("adType")
    override val adType: String? = null,

    @field:JsonProperty("loginId")
    val loginId: Int? = null,

    @field:JsonProperty("createdBy")
    val createdBy: Int? = null,

    @field:JsonProperty("createdAt")
    val createdAt: Timestamp? = null,

    @field:JsonProperty("lastUpdatedBy")
    val lastUpdatedBy: Int? = null,

    @field:JsonProperty("lastUpdatedAt")
    val lastUpdatedAt: Timestamp? = null,

    @field:JsonProperty("orgId")
    override val orgId: Int,

    @field:JsonProperty("heading")
    val heading: String? = null,

    @field:JsonProperty("collectiveAssets")
    val collectiveAssets: Int? = null,

    @field:JsonProperty("facilities")
    val facilities: List<String>? = null,

    @field:JsonProperty("images")
    val images: List<Image>? = null,

    @field:JsonProperty("floorPlans")
    val floorPlans: List<Image>? = null,

    @field:JsonProperty("videoUrl")
    val videoUrl: String? = null,

    @field:JsonProperty("virtualViewingUrl")
    val virtualViewingUrl: String? = null,

    @field:JsonProperty("isLeisure")
    val isLeisure: Boolean? = null,

    @field:JsonProperty("requireLeadPhoneNumber")
    val requireLeadPhoneNumber: Boolean? = null,

    override val units: List<AdDetailPtsUnitSummary>? = null,

    @field:JsonProperty("floor")
    override val floor: Int? = null,

    @field:JsonProperty("apartmentNumber")
    override val apartmentNumber: String? = null,

    @field:JsonProperty("sharedCostAmount")
    override val sharedCostAmount: Int? = null,

    @field:JsonProperty("outdoorAreaSize")
    override val outdoorAreaSize: String? = null,

    @field:JsonProperty("rooms")
    override val rooms: Int? = null,

    @field:JsonProperty("floorArea")
    override val floorArea: String? = null,

    @field:JsonProperty("sharedCostAmountAfterDeductionFreePeriod")
    override val sharedCostAmountAfterDeductionFreePeriod: Int? = null,

    @field:JsonProperty("collectiveAssetsAmount")
    override val collectiveAssetsAmount: Int? = null,

    @field:JsonProperty("estimatedValue")
    override val estimatedValue: Int? = null,

    @field:JsonProperty("loanValueAmount")
    override val loanValueAmount: Int? = null,

    @field:JsonProperty("loanFare")
    override val loanFare: Int? = null,

    @field:JsonProperty("taxValue")
    override val taxValue: Int? = null,

    @field:JsonProperty("communityTax")
    override val communityTax: Int? = null,

    @field:JsonProperty("sharedCostHedge")
    override val sharedCostHedge: Boolean? = null,

    @field:JsonProperty("sharedCostIncludes")
    override val sharedCostIncludes: String? = null,

    @field:JsonProperty("propertyType")
    override val propertyType: String? = null,

    @field:JsonProperty("propertyTypes")
    override val propertyTypes: List<String>? = null,

    @field:JsonProperty("bedrooms")
    override val bedrooms: Int? = null,

    @field:JsonProperty("numberOfFloors")
    override val numberOfFloors: Int? = null,

    @field:JsonProperty("primaryRoomArea")
    override val primaryRoomArea: Int? = null,

    @field:JsonProperty("usableArea")
    override val usableArea: Int? = null,

    @field:JsonProperty("openArea")
    override val openArea: Int?,

    @field:JsonProperty("usableAreaI")
    override val usableAreaI: Int?,

    @field:JsonProperty("usableAreaB")
    override val usableAreaB: Int?,

    @field:JsonProperty("usableAreaE")
    override val usableAreaE: Int?,

    @field:JsonProperty("energyLabel")
    override val energyLabel: String? = null,

    @field:JsonProperty("energyColorCode")
    override val energyColorCode: String? = null,

    @field:JsonProperty("ownership")
    override val ownership: String? = null,

    @field:JsonProperty("descriptionList")
    override val descriptionList: List<DescriptionParagraph>? = null,

    @field:JsonProperty("areaDescription")
    override val areaDescription: String? = null,

    @field:JsonProperty("sunConditions")
    override val sunConditions: String? = null,

    @field:JsonProperty("municipalityNumber")
    override val municipalityNumber: String? = null,

    @field:JsonProperty("leaseholdUnitNumber")
    override val leaseholdUnitNumber: String? = null,

    @field:JsonProperty("cadastralUnitNumber")
    override val cadastralUnitNumber: String? = null,

    @field:JsonProperty("sectionNumber")
    override val sectionNumber: String? = null,

    @field:JsonProperty("propertyUnitNumber")
    override val propertyUnitNumber: String? = null,

    @field:JsonProperty("priceSuggestion")
    override val priceSuggestion: Int? = null,

    @field:JsonProperty("salesCostSum")
    override val salesCostSum: Int? = null,

    @field:JsonProperty("collectiveDebt")
    override val collectiveDebt: Int? = null,

    @field:JsonProperty("totalPrice")
    override val totalPrice: Int? = null
) : NewConstructionAdDetail, NewConstructionAttributes, NewConstructionDescription, NewConstructionPrice
