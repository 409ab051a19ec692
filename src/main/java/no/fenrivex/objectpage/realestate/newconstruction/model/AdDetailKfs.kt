/*
 * Holds the details of one new-construction ad as read from JSON, with each annotated constructor
 * parameter bound by @JsonProperty to a JSON key of the same name. The class implements six
 * interfaces at once, so one instance can be handed to code that needs only the base ad detail,
 * the attributes, the description, the price, the viewings or the timeline. Being a data class, it
 * gets equals, hashCode and copy over every constructor field, including the lists units,
 * propertyTypes, descriptionList and viewings.
 */
package no.fenrivex.objectpage.realestate.newconstruction.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only orgId and finnkode are non-nullable with no default, so a constructor call always needs
 * real values for them. The parameters units, openArea, usableAreaI, usableAreaB and usableAreaE
 * are nullable but have no default, so a Kotlin caller must pass each of them explicitly, even
 * when the value is null. projectName, heading, adStatus, projectUrl and orderUrl do not override
 * an interface member, so code holding this object through one of the interfaces cannot reach
 * them. projectPhase is the only non-null field with a default: a constructor call that leaves it
 * out gets ProjectPhase.SALGSSTART.
 */
data class AdDetailKfs(
    @JsonProperty("orgId") override val orgId: Int,
    @JsonProperty("finnkode") override val finnkode: Long,
    @JsonProperty("adType") override val adType: String? = null,
    @JsonProperty("isDisposed") override val isDisposed: Boolean? = null,
    @JsonProperty("isSold") override val isSold: Boolean? = null,
    override val units: List<AdDetailPtsUnitSummary>?,

    @JsonProperty("projectName") val projectName: String? = null,
    @JsonProperty("heading") val heading: String? = null,
    @JsonProperty("adStatus") val adStatus: String? = null,
    @JsonProperty("floor") override val floor: Int? = null,
    @JsonProperty("apartmentNumber") override val apartmentNumber: String? = null,
    @JsonProperty("sharedCostAmount") override val sharedCostAmount: Int? = null,
    @JsonProperty("outdoorAreaSize") override val outdoorAreaSize: String? = null,
    @JsonProperty("rooms") override val rooms: Int? = null,
    @JsonProperty("floorArea") override val floorArea: String? = null,
    @JsonProperty("sharedCostAmountAfterDeductionFreePeriod") override val sharedCostAmountAfterDeductionFreePeriod: Int? = null,
    @JsonProperty("collectiveAssetsAmount") override val collectiveAssetsAmount: Int? = null,
    @JsonProperty("estimatedValue") override val estimatedValue: Int? = null,
    @JsonProperty("loanValueAmount") override val loanValueAmount: Int? = null,
    @JsonProperty("loanFare") override val loanFare: Int? = null,
    @JsonProperty("taxValue") override val taxValue: Int? = null,
    @JsonProperty("communityTax") override val communityTax: Int? = null,
    @JsonProperty("sharedCostHedge") override val sharedCostHedge: Boolean? = null,
    @JsonProperty("sharedCostIncludes") override val sharedCostIncludes: String? = null,
    @JsonProperty("propertyType") override val propertyType: String? = null,
    @JsonProperty("propertyTypes") override val propertyTypes: List<String>? = null,
    @JsonProperty("bedrooms") override val bedrooms: Int? = null,
    @JsonProperty("numberOfFloors") override val numberOfFloors: Int? = null,
    @JsonProperty("primaryRoomArea") override val primaryRoomArea: Int? = null,
    @JsonProperty("usableArea") override val usableArea: Int? = null,
    @JsonProperty("openArea") override val openArea: Int?,
    @JsonProperty("usableAreaI") override val usableAreaI: Int?,
    @JsonProperty("usableAreaB") override val usableAreaB: Int?,
    @JsonProperty("usableAreaE") override val usableAreaE: Int?,
    @JsonProperty("energyLabel") override val energyLabel: String? = null,
    @JsonProperty("energyColorCode") override val energyColorCode: String? = null,
    @JsonProperty("ownership") override val ownership: String? = null,
    @JsonProperty("descriptionList") override val descriptionList: List<DescriptionParagraph>? = null,
    @JsonProperty("areaDescription") override val areaDescription: String? = null,
    @JsonProperty("sunConditions") override val sunConditions: String? = null,
    @JsonProperty("municipalityNumber") override val municipalityNumber: String? = null,
    @JsonProperty("leaseholdUnitNumber") override val leaseholdUnitNumber: String? = null,
    @JsonProperty("cadastralUnitNumber") override val cadastralUnitNumber: String? = null,
    @JsonProperty("sectionNumber") override val sectionNumber: String? = null,
    @JsonProperty("propertyUnitNumber") override val propertyUnitNumber: String? = null,
    @JsonProperty("priceSuggestion") override val priceSuggestion: Int? = null,
    @JsonProperty("salesCostSum") override val salesCostSum: Int? = null,
    @JsonProperty("collectiveDebt") override val collectiveDebt: Int? = null,
    @JsonProperty("totalPrice") override val totalPrice: Int? = null,
    @JsonProperty("viewings") override val viewings: List<Viewing>? = null,
    @JsonProperty("postNumber") override val postNumber: String? = null,
    @JsonProperty("postArea") override val postArea: String? = null,
    @JsonProperty("streetAddress") override val streetAddress: String? = null,
    @JsonProperty("viewingRegistrationUrl") override val viewingRegistrationUrl: String? = null,

    @JsonProperty("projectUrl") val projectUrl: String? = null,
    @JsonProperty("orderUrl") val orderUrl: String? = null,

    @JsonProperty("adStageStatusOne") override val adStageStatusOne: String? = null,
    @JsonProperty("adStageStatusTwo") override val adStageStatusTwo: String? = null,
    @JsonProperty("adStageStatusThree") override val adStageStatusThree: String? = null,
    @JsonProperty("adStageStatusFour") override val adStageStatusFour: String? = null,

    @JsonProperty("projectPhase") override val projectPhase: ProjectPhase = ProjectPhase.SALGSSTART

) : NewConstructionAdDetail, NewConstructionAttributes, NewConstructionDescription, NewConstructionPrice,
    NewConstructionViewings, NewConstructionTimeline
