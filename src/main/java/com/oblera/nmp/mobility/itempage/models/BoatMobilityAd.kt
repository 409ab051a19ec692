/*
 * Models a boat or boat-motor ad as Jackson reads it from JSON, mapping each snake_case or
 * camelCase key onto a nullable property, several of which implement members of MobilityAd. The
 * make field is typed Any because its shape depends on the ad kind, and two derived getters read
 * it in different ways. isBoatMotor tells callers which getter fits. The getters compute their
 * values on each access and store nothing.
 */
package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.itempage.models.mappers.Price
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.nam2data.AdMoreInfoLink
import no.fenrivex.nam2data.ImageInfo

/**
 * With ignoreUnknown set, JSON keys that have no matching property are skipped rather than failing
 * the whole read. Because every property is nullable, a key missing from the payload simply leaves
 * its property null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BoatMobilityAd(
    @field:JsonProperty("adViewType")
    override val adViewType: String?,
    @field:JsonProperty("images")
    override val images: List<ImageInfo>?,
    @field:JsonProperty("title")
    override val title: String?,
    @field:JsonProperty("disposedText")
    override val disposedText: String?,
    @field:JsonProperty("disposed")
    override val isDisposed: Boolean?,
    @field:JsonProperty("description")
    override val description: String?,
    @field:JsonProperty("description_unsafe")
    override val descriptionUnsafe: String?,
    @field:JsonProperty("make")
    val make: Any?,
    @field:JsonProperty("model")
    val model: String?,
    @field:JsonProperty("effect")
    val effect: Double?,
    @field:JsonProperty("year")
    override val year: Int?,
    @field:JsonProperty("price")
    val price: Price?,
    @field:JsonProperty("color")
    val color: String?,
    @field:JsonProperty("depth")
    val depth: Int?,
    @field:JsonProperty("width")
    val width: Int?,
    @field:JsonProperty("length")
    val length: Int?,
    @field:JsonProperty("weight")
    val weight: Int?,
    @field:JsonProperty("motor")
    val motor: Motor?,
    @JsonProperty("motor_type")
    val motorType: ManagedField?,
    @field:JsonProperty("external_item_link")
    override val externalItemLink: ExternalLink?,
    @field:JsonProperty("summary")
    val summary: String?,
    @field:JsonProperty("situation")
    val situation: String?,
    @field:JsonProperty("contact")
    override val contact: Contact?,
    @field:JsonProperty("location")
    override val location: AdLocation?,
    @field:JsonProperty("material")
    val material: ManagedField?,
    @field:JsonProperty("anonymous")
    val anonymous: Boolean?,
    @field:JsonProperty("condition")
    val condition: String?,
    @field:JsonProperty("video_url")
    override val videoUrl: String?,
    @field:JsonProperty("length_cm")
    val lengthCm: Int?,
    @field:JsonProperty("max_speed")
    val maxSpeed: Int?,
    @field:JsonProperty("no_of_seats")
    val noOfSeats: Int?,
    @field:JsonProperty("no_of_sleepers")
    val noOfSleepers: Int?,
    @field:JsonProperty("boat_class")
    val boatClass: ManagedField?,
    @field:JsonProperty("trade_type")
    val tradeType: ManagedField?,
    @field:JsonProperty("boat_location")
    val boatLocation: ManagedField?,
    @field:JsonProperty("motor_included")
    val isMotorIncluded: Boolean?,
    @field:JsonProperty("more_info_links")
    val moreInfoLinks: List<AdMoreInfoLink>?,
    @field:JsonProperty("adViewTypeLabel")
    override val adViewTypeLabel: String?,
    @field:JsonProperty("equipment_unsafe")
    val equipmentUnsafe: String?,
    @field:JsonProperty("equipment")
    override val equipment: List<@JvmSuppressWildcards Equipment>?,
    @field:JsonProperty("complaint_claim_url")
    val complainClaimUrl: String?,
    @field:JsonProperty("small_boat_registry_url")
    val smallBoatRegistryUrl: String?,
) : MobilityAd() {
    // For boats, make is an object whose "value" entry holds the make name
    val boatMake: String
        get() = (make as? LinkedHashMap<*, *>)?.get("value") as? String ?: ""

    // For boat motors, make is a plain string
    val boatMotorMake: String
        get() = make as String? ?: ""

    // True only for the exact string "boat-motor", so a null or different value such as "boat"
    // gives false. This matters because boatMotorMake casts make to String? and needs it to be
    // null or a string. boatMake uses a safe cast instead, so a plain string make yields "" there
    // rather than throwing.
    val isBoatMotor: Boolean
        get() = adViewType == "boat-motor"
}
