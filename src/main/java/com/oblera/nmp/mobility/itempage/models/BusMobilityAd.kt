/*
 * Holds one bus listing's item-page data as read from JSON, with one property for each JSON key.
 * The class extends MobilityAd and overrides its shared members, such as title, year, images,
 * contact, location, equipment and the description fields. All other properties are specific to
 * buses. Several of them use nested model types, such as BusBox, BusWeight, Engine and
 * ManagedField, or list types taken from the nam2data package.
 */
package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.itempage.models.mappers.Price
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.nam2data.AdMoreInfoLink
import no.fenrivex.nam2data.ImageInfo

@JsonIgnoreProperties(ignoreUnknown = true)
data class BusMobilityAd(
    @field:JsonProperty("box") var box: BusBox?,
    @field:JsonProperty("make") var make: ManagedField?,
    @field:JsonProperty("type") var type: ManagedField?,
    @field:JsonProperty("year") override var year: Int?,
    @field:JsonProperty("model") var model: String?,
    @field:JsonProperty("price") var price: Price?,
    @field:JsonProperty("title") override var title: String?,
    @field:JsonProperty("engine") var engine: Engine?,
    @field:JsonProperty("images") override var images: List<ImageInfo>?,
    @field:JsonProperty("length") var length: Int?,
    @field:JsonProperty("weight") var weight: BusWeight?,
    @field:JsonProperty("contact") override var contact: Contact?,
    @field:JsonProperty("mileage") var mileage: Int?,
    @field:JsonProperty("disposed") override var isDisposed: Boolean?,
    @field:JsonProperty("location") override var location: AdLocation?,
    @field:JsonProperty("anonymous") var anonymous: Boolean?,
    @field:JsonProperty("axle_type") var axleType: ManagedField?,
    @field:JsonProperty("equipment") override var equipment: ArrayList<Equipment>?,
    @field:JsonProperty("tail_lift") var tailLift: Boolean?,
    @field:JsonProperty("wheelbase") var wheelbase: Int?,
    @field:JsonProperty("adViewType") override var adViewType: String?,
    @field:JsonProperty("complaint_claim_url") var complaintClaimUrl: String?,
    @field:JsonProperty("cabin_type") var cabinType: ManagedField?,
    @field:JsonProperty("suspension") var suspension: BusSuspension?,
    @field:JsonProperty("eu_approved") var euApproved: Boolean?,
    @field:JsonProperty("extra_brake") var extraBrake: String?,
    @field:JsonProperty("no_of_seats") var noOfSeats: Int?,
    @field:JsonProperty("transmission") var transmission: String?,
    @field:JsonProperty("external_adid") var externalAdid: String?,
    @field:JsonProperty("interior_size") var interiorSize: BusInteriorSize?,
    @field:JsonProperty("advertiser_ref") var advertiserRef: String?,
    @field:JsonProperty("chassis_number") var chassisNumber: String?,
    @field:JsonProperty("adViewTypeLabel") override var adViewTypeLabel: String,
    @field:JsonProperty("more_info_links") var moreInfoLinks: ArrayList<AdMoreInfoLink>?,
    @field:JsonProperty("description_unsafe") override var descriptionUnsafe: String?,
    @field:JsonProperty("first_registration") var firstRegistration: String?,
    @field:JsonProperty("registration_number") var registrationNumber: String?,
    @field:JsonProperty("disposedText") override val disposedText: String?,
    @field:JsonProperty("videoUrl") override val videoUrl: String?,
    @field:JsonProperty("external_item_link") override val externalItemLink: ExternalLink?,
    @field:JsonProperty("description") override val description: String?
): MobilityAd()
