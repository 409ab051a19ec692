/*
 * Holds one truck listing as Jackson reads it from JSON, binding each constructor parameter to the
 * key named in its @JsonProperty. Every field is nullable, so a key absent from the payload leaves
 * that field null. Parameters marked override supply the members that MobilityAd declares, such as
 * title, images, location and contact. Shared ad code can therefore read those without knowing the
 * truck-only fields. Because this is a data class, equals, hashCode and copy cover all parameters.
 */
package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.itempage.models.mappers.Price
import java.util.ArrayList
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.nam2data.AdMoreInfoLink
import no.fenrivex.nam2data.ImageInfo

/**
 * With ignoreUnknown, Jackson skips JSON keys that have no matching property instead of failing,
 * so new keys in the payload do not break parsing. Renaming a Kotlin property is harmless because
 * the JSON key is fixed by its annotation, and keys mix snake_case with camelCase such as
 * adViewType and videoUrl. Those declared as val, such as isDisposed and contact, cannot be
 * reassigned after construction.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TruckMobilityAd(

    @JsonProperty("box") var box: TruckBox?,
    @JsonProperty("make") var make: ManagedField?,
    @JsonProperty("year") override var year: Int?,
    @JsonProperty("model") var model: String?,
    @JsonProperty("price") var price: Price?,
    @JsonProperty("title") override var title: String?,
    @JsonProperty("engine") var engine: Engine?,
    @JsonProperty("images") override var images: List<ImageInfo>?,
    @JsonProperty("length") var length: Int?,
    @JsonProperty("weight") var weight: Weight?,
    @JsonProperty("mileage") var mileage: Int?,
    @JsonProperty("pallets") var pallets: Int?,
    @JsonProperty("segment") var segment: ManagedField?,
    @JsonProperty("disposed") override val isDisposed: Boolean?,
    @JsonProperty("location") override var location: AdLocation?,
    @JsonProperty("anonymous") var anonymous: Boolean?,
    @JsonProperty("axle_type") var axleType: ManagedField?,
    @JsonProperty("boot_size") var bootSize: Int?,
    @JsonProperty("equipment") override var equipment: ArrayList<Equipment>?,
    @JsonProperty("tail_lift") var tailLift: Boolean?,
    @JsonProperty("wheelbase") var wheelbase: Int?,
    @JsonProperty("adViewType") override var adViewType: String?,
    @JsonProperty("cabin_type") var cabinType: ManagedField?,
    @JsonProperty("suspension") var suspension: Suspension?,
    @JsonProperty("description") override var description: String?,
    @JsonProperty("eu_approved") var euApproved: Boolean?,
    @JsonProperty("extra_brake") var extraBrake: String?,
    @JsonProperty("complaint_claim_url") var complaintClaimUrl: String?,
    @JsonProperty("no_of_seats") var noOfSeats: Int?,
    @JsonProperty("car_location") var carLocation: ManagedField?,
    @JsonProperty("transmission") var transmission: String?,
    @JsonProperty("interior_size") var interiorSize: InteriorSize?,
    @JsonProperty("chassis_number") var chassisNumber: String?,
    @JsonProperty("liability_link") var liabilityLink: String?,
    @JsonProperty("adViewTypeLabel") override var adViewTypeLabel: String?,
    @JsonProperty("eu_control_link") var euControlLink: String?,
    @JsonProperty("more_info_links") var moreInfoLinks: List<AdMoreInfoLink>?,
    @JsonProperty("registration_number") var registrationNumber: String?,
    @JsonProperty("disposedText") override val disposedText: String?,
    @JsonProperty("videoUrl") override val videoUrl: String?,
    @JsonProperty("contact") override val contact: Contact?,
    @JsonProperty("external_item_link") override val externalItemLink: ExternalLink?,
    @JsonProperty("description_unsafe") override val descriptionUnsafe: String?
) : MobilityAd()
