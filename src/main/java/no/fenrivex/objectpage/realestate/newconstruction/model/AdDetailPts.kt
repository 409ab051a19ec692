/*
 * Holds the full detail record of one new-construction ad as one immutable value, binding each
 * JSON key to the Kotlin property of the same name. One instance serves six views at once: each
 * implemented interface reads its own subset of the properties marked override, while the
 * properties without override are extra data that only this class exposes. Unit summaries, images,
 * description paragraphs, facilities and viewings are nested as lists, so one object carries the
 * ad together with summaries of its units. No logic runs here, and a changed record is made with
 * the data class copy method rather than by mutation.
 */
package no.fenrivex.objectpage.realestate.newconstruction.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.sql.Timestamp

data class AdDetailPts(
    // NewConstructionAdDetail
    @field:JsonProperty("units")
    override val units: List<AdDetailPtsUnitSummary>? = null,
    @field:JsonProperty("finnkode")
    override val finnkode: Long,

    // New Construction Characteristics
    @field:JsonProperty("externalAdId")
    val externalAdId: String? = null,
    @field:JsonProperty("adStatus")
    val adStatus: String? = null,
    @field:JsonProperty("finnkodePreviousAd")
    val finnkodePreviousAd: Long? = null,
    @field:JsonProperty("isSold")
    val isSold: Boolean? = null,
    @field:JsonProperty("orderNumber")
    val orderNumber: String? = null,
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
    @field:JsonProperty("projectName")
    val projectName: String? = null,
    @field:JsonProperty("projectUrl")
    val projectUrl: String? = null,
    @field:JsonProperty("latitude")
    val latitude: Double? = null,
    @field:JsonProperty("longitude")
    val longitude: Double? = null,
    @field:JsonProperty("facilities")
    val facilities: List<String>? = null,
    @field:JsonProperty("orderUrl")
    val orderUrl: String? = null,
    @field:JsonProperty("images")
    val images: List<Image>? = null,
    @field:JsonProperty("videoUrl")
    val videoUrl: String? = null,
    @field:JsonProperty("virtualViewingUrl")
    val virtualViewingUrl: String? = null,
    @field:JsonProperty("finnkodeRedirect")
    val finnkodeRedirect: Long? = null,
    @field:JsonProperty("situation")
    val situation: String? = null,
    @field:JsonProperty("isLeisure")
    val isLeisure: Boolean? = null,
    @field:JsonProperty("requireLeadPhoneNumber")
    val requireLeadPhoneNumber: Boolean? = null,
    @field:JsonProperty("communicationEmail")
    val communicationEmail: String? = null,
    @field:JsonProperty("shortDescription")
    val shortDescription: String? = null,
    @field:JsonProperty("neighbourhoodProfileRequest")
    val neighbourhoodProfileRequest: Int? = null,
    @field:JsonProperty("isPurchasable")
    val isPurchasable: Boolean? = null,

    // New Construction Timeline
    @field:JsonProperty("adStageStatusOne")
    override val adStageStatusOne: String? = null,
    @field:JsonProperty("adStageStatusTwo")
    override val adStageStatusTwo: String? = null,
    @field:JsonProperty("adStageStatusThree")
    override val adStageStatusThree: String? = null,
    @field:JsonProperty("adStageStatusFour")
    override val adStageStatusFour: String? = null,
    @field:JsonProperty("projectPhase")
    override val projectPhase: ProjectPhase = ProjectPhase.SALGSSTART,

    // New Construction Specs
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
    @field:JsonProperty("energyLabel")
    override val energyLabel: String? = null,
    @field:JsonProperty("energyColorCode")
    override val energyColorCode: String? = null,
    @field:JsonProperty("ownership")
    override val ownership: String? = null,

    // New Construction Description
    @field:JsonProperty("descriptionList")
    override val descriptionList: List<DescriptionParagraph>? = null,
    @field:JsonProperty("areaDescription")
    override val areaDescription: String? = null,

    // New Construction Location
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

    // New Construction Viewings
    @field:JsonProperty("viewings")
    override val viewings: List<Viewing>? = null,
    @field:JsonProperty("viewingRegistrationUrl")
    override val viewingRegistrationUrl: String? = null,

    // New Construction Address
    @field:JsonProperty("postNumber")
    override val postNumber: String? = null,
    @field:JsonProperty("postArea")
    override val postArea: String? = null,
    @field:JsonProperty("streetAddress")
    override val streetAddress: String? = null

) : NewConstructionAdDetail, NewConstructionSpecs, NewConstructionIcons, NewConstructionDescription,
    NewConstructionViewings, NewConstructionTimeline
