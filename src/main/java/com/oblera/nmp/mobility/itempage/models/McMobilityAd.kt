/*
 * Holds the data for a mobility ad's item page, read from JSON by Jackson: each constructor
 * parameter is bound to the JSON key named in its @JsonProperty. Properties marked override fill
 * in members of MobilityAd, so code that works with that base type can read this ad's title,
 * images, contact, location and similar shared fields. The remaining properties are specific to
 * vehicles, such as make, engine, mileage, warranty and registration number. Every property is
 * nullable, so the ad is built from whichever of these keys the payload carries.
 */
package com.oblera.nmp.mobility.itempage.models

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.itempage.models.mappers.Price
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.nam2data.AdMoreInfoLink
import no.fenrivex.nam2data.ImageInfo

@StabilityInferred(parameters = 0)
@JsonIgnoreProperties(ignoreUnknown = true)
data class McMobilityAd(
    @JsonProperty("adViewType")
    override val adViewType: String?,
    @JsonProperty("anonymous")
    val anonymous: Boolean?,
    @JsonProperty("images")
    override val images: List<ImageInfo>?,
    @JsonProperty("title")
    override val title: String?,
    @JsonProperty("price")
    val price: Price?,
    @JsonProperty("descriptionUnsafe")
    override val descriptionUnsafe: String?,
    @JsonProperty("description")
    override val description: String?,
    @JsonProperty("year")
    override val year: Int?,
    @JsonProperty("color")
    val color: String?,
    @JsonProperty("type")
    val type: ManagedField?,
    @JsonProperty("condition")
    val condition: ManagedField?,
    @JsonProperty("make")
    val make: ManagedField?,
    @JsonProperty("model")
    val model: String?,
    @JsonProperty("engine")
    val engine: Engine?,
    @JsonProperty("weight")
    val weight: Int?,
    @JsonProperty("contact")
    override val contact: Contact?,
    @JsonProperty("mileage")
    val mileage: Long?,
    @JsonProperty("owners")
    val noOfOwners: Int?,
    @JsonProperty("eu_check")
    val euCheck: EuCheck?,
    @JsonProperty("external_item_link")
    override val externalItemLink: ExternalLink?,
    @JsonProperty("location")
    override val location: AdLocation?,
    @JsonProperty("equipment")
    override val equipment: List<Equipment>?,
    @JsonProperty("driving_range")
    val drivingRange: Int?,
    @JsonProperty("annual_tax_url")
    val annualTaxUrl: String?,
    @JsonProperty("chassis_number")
    val chassisNumber: String?,
    @JsonProperty("liability_link")
    val liabilityLink: String?,
    @JsonProperty("adViewTypeLabel")
    override val adViewTypeLabel: String?,
    @JsonProperty("eu_control_link")
    val euControlLink: String?,
    @JsonProperty("more_info_links")
    val moreInfoLinks: List<AdMoreInfoLink>?,
    @JsonProperty("service_history")
    val serviceHistory: Boolean?,
    @JsonProperty("complaint_claim_url")
    val complaintClaimUrl: String?,
    @JsonProperty("warranty")
    val warranty: Warranty?,
    @JsonProperty("condition_report")
    val conditionReport: Boolean?,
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
) : MobilityAd()
