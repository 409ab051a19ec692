/*
 * Holds one car listing read from JSON by Jackson, with each constructor parameter bound to a key
 * by its JsonProperty name. Properties marked override supply the members that MobilityAd
 * declares, so code that works with the base type can read title, images, contact, location,
 * equipment and similar fields without knowing the listing is a car. The other fields are
 * car-specific details such as engine, mileage, damages, warranty and leasing terms. Several keys
 * differ from their property names: owners maps to noOfOwners and disposed maps to isDisposed.
 * Renaming a property is only safe if its JsonProperty string stays the same, so it still matches
 * the payload.
 */
package com.oblera.nmp.mobility.itempage.models

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.itempage.models.mappers.Price
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.nam2data.AdMoreInfoLink
import no.fenrivex.nam2data.ImageInfo

/**
 * Unknown JSON keys are skipped instead of failing the read, so extra keys in the payload do not
 * break parsing. Every field is nullable, so a key sent as null arrives as null and each caller
 * must handle that case. Whether an absent key is accepted also depends on how the ObjectMapper is
 * set up for Kotlin. As a data class, its equality, hashCode and copy cover all of these
 * constructor fields, including the nested lists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@StabilityInferred(parameters = 0)
data class CarMobilityAd(
    @JsonProperty("year")
    override val year: Int?,

    @JsonProperty("price")
    val price: Price?,

    @JsonProperty("title")
    override val title: String?,

    @JsonProperty("engine")
    val engine: Engine?,

    @JsonProperty("images")
    override val images: List<ImageInfo>?,

    @JsonProperty("owners")
    val noOfOwners: Int?,

    @JsonProperty("weight")
    val weight: Int?,

    @JsonProperty("contact")
    override val contact: Contact?,

    @JsonProperty("damages")
    val damages: Damages?,

    @JsonProperty("mileage")
    val mileage: Long?,

    @JsonProperty("repairs")
    val repairs: Repairs?,

    @JsonProperty("eu_check")
    val euCheck: EuCheck?,

    @JsonProperty("location")
    override val location: AdLocation?,

    @JsonProperty("anonymous")
    val anonymous: Boolean?,

    @JsonProperty("body_type")
    val bodyType: ManagedField?,

    @JsonProperty("boot_size")
    val bootSize: Int?,

    @JsonProperty("equipment")
    override val equipment: List<Equipment>?,

    @JsonProperty("adViewType")
    override val adViewType: String?,

    @JsonProperty("model_spec")
    val modelSpec: String?,

    @JsonProperty("sales_form")
    val salesForm: ManagedField?,

    @JsonProperty("no_of_doors")
    val noOfDoors: Int?,

    @JsonProperty("no_of_seats")
    val noOfSeats: Int?,

    @JsonProperty("wheel_drive")
    val wheelDrive: ManagedField?,

    @JsonProperty("wheel_drive_spec")
    val wheelDriveSpec: String?,

    @JsonProperty("car_location")
    val carLocation: ManagedField?,

    @JsonProperty("transmission")
    val transmission: ManagedField?,

    @JsonProperty("co2_emissions")
    val co2Emissions: Int?,

    @JsonProperty("driving_range")
    val drivingRange: Int?,

    @JsonProperty("annual_tax_url")
    val annualTaxUrl: String?,

    @JsonProperty("chassis_number")
    val chassisNumber: String?,

    @JsonProperty("exterior_color")
    val exteriorColor: ManagedField?,

    @JsonProperty("exterior_color_description")
    val exteriorColorDescription: String?,

    @JsonProperty("interior_color")
    val interiorColor: String?,

    @JsonProperty("liability_link")
    val liabilityLink: String?,

    @JsonProperty("model_and_make")
    val modelAndMake: ModelAndMake?,

    @JsonProperty("adViewTypeLabel")
    override val adViewTypeLabel: String?,

    @JsonProperty("eu_control_link")
    val euControlLink: String?,

    @JsonProperty("more_info_links")
    val moreInfoLinks: List<AdMoreInfoLink>?,

    @JsonProperty("external_item_link")
    override val externalItemLink: ExternalLink?,

    @JsonProperty("service_history")
    val serviceHistory: Boolean?,

    @JsonProperty("right_to_exchange")
    val rightToExchange: Boolean?,

    @JsonProperty("premium")
    val premium: Premium?,

    @JsonProperty("description")
    override val description: String?,

    @JsonProperty("description_unsafe")
    override val descriptionUnsafe: String?,

    @JsonProperty("first_registration")
    val firstRegistration: String?,

    @JsonProperty("complaint_claim_url")
    val complaintClaimUrl: String?,

    @JsonProperty("max_trailer_weight")
    val maxTrailerWeight: Int?,

    @JsonProperty("registration_class")
    val registrationClass: ManagedField?,

    @JsonProperty("registration_number")
    val registrationNumber: String?,

    @JsonProperty("battery_capacity")
    val batteryCapacity: Int?,

    @JsonProperty("video_url")
    override val videoUrl: String?,

    @JsonProperty("service_plan_followed")
    val servicePlanFollowed: Boolean?,

    @JsonProperty("disposedText")
    override val disposedText: String?,

    @JsonProperty("disposed")
    override val isDisposed: Boolean?,

    @JsonProperty("warranty")
    val warranty: Warranty?,

    @JsonProperty("condition_report")
    val conditionReport: ConditionReport?,

    @JsonProperty("leasing_details")
    val leasingDetails: LeasingDetails?,

    @JsonProperty("advertiser_ref")
    val advertiserRef: String?,
) : MobilityAd()
