/*
 * Polymorphic Jackson model of a new construction ad's detail. The adType value in the JSON picks
 * the concrete class: pts and ptsf both map to AdDetailPtsAndPtsf, pts_unit to AdDetailPtsUnit,
 * efs to AdDetailEfs and kfs to AdDetailKfs. Because the type id is an existing, visible property,
 * the matched name stays readable through adType after parsing. The interface lists fields shared
 * by all kinds; the price, timeline, viewing and other section interfaces extend it.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.model

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * The project or unit details of a new construction ad, whichever kind of project it is.
 * The adType field picks the kind of project.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "adType", visible = true)
@JsonSubTypes(
    JsonSubTypes.Type(name = "pts", value = AdDetailPtsAndPtsf::class),
    JsonSubTypes.Type(name = "ptsf", value = AdDetailPtsAndPtsf::class),
    JsonSubTypes.Type(name = "pts_unit", value = AdDetailPtsUnit::class),
    JsonSubTypes.Type(name = "efs", value = AdDetailEfs::class),
    JsonSubTypes.Type(name = "kfs", value = AdDetailKfs::class)
)
interface NewConstructionAdDetail {
    /**
     * adType is nullable, yet finnkode and orgId are the only non-null members here, so every
     * concrete kind must supply both.
     */
    val adType: String?
    val apartmentNumber: String?
    val areaDescription: String?
    val bedrooms: Int?
    val cadastralUnitNumber: String?
    val collectiveAssetsAmount: Int?
    val communityTax: Int?
    val descriptionList: List<DescriptionParagraph>?
    val energyColorCode: String?
    val energyLabel: String?
    val estimatedValue: Int?
    val finnkode: Long
    val floor: Int?
    val floorArea: String?
    val leaseholdUnitNumber: String?
    val loanFare: Int?
    val loanValueAmount: Int?
    val municipalityNumber: String?
    val numberOfFloors: Int?
    val openArea: Int?
    val orgId: Int
    val outdoorAreaSize: String?
    val ownership: String?
    val primaryRoomArea: Int?
    val propertyType: String?
    val propertyTypes: List<String>?
    val propertyUnitNumber: String?
    val rooms: Int?
    val sectionNumber: String?
    val sharedCostAmount: Int?
    val sharedCostAmountAfterDeductionFreePeriod: Int?
    val sharedCostHedge: Boolean?
    val sharedCostIncludes: String?
    val sunConditions: String?
    val taxValue: Int?
    val units: List<AdDetailPtsUnitSummary>?
    val usableArea: Int?
    val usableAreaB: Int?
    val usableAreaE: Int?
    val usableAreaI: Int?
}
