/*
 * Maps the JSON of a camping vehicle ad, either a caravan or a mobile home, onto typed nullable
 * fields through Jackson, with each field bound to its JSON key by @JsonProperty. Length and
 * warranty are kept as Any? because they come in more than one shape, and the computed properties
 * below read them. isCaravan decides which of the two location fields supplies locationText.
 */
package com.oblera.nmp.mobility.itempage.models

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.itempage.models.mappers.Price
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.nam2data.ImageInfo

/**
 * Unknown JSON keys are skipped rather than failing deserialization, and a key missing from the
 * JSON leaves its field null. The override properties fill in members declared by MobilityAd, so
 * code that only knows MobilityAd still reads the shared fields such as title, images and contact.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@StabilityInferred(parameters = 0)
data class CampingMobilityAd(
    @JsonProperty("adViewType")
    override val adViewType: String?,
    @JsonProperty("images")
    override val images: List<ImageInfo>?,
    @JsonProperty("title")
    override val title: String?,
    @JsonProperty("disposedText")
    override val disposedText: String?,
    @JsonProperty("disposed")
    override val isDisposed: Boolean?,
    @JsonProperty("description_unsafe")
    override val descriptionUnsafe: String?,
    @JsonProperty("contact")
    override val contact: Contact?,
    @JsonProperty("location")
    override val location: AdLocation?,
    @JsonProperty("video_url")
    override val videoUrl: String?,
    @JsonProperty("adViewTypeLabel")
    override val adViewTypeLabel: String?,
    @JsonProperty("equipment")
    override val equipment: List<Equipment>?,
    @JsonProperty("year")
    override val year: Int?,
    @JsonProperty("make")
    val make: ManagedField?,
    @JsonProperty("model")
    val model: String?,
    @JsonProperty("price")
    val price: Price?,
    @JsonProperty("engine")
    val engine: Engine?,
    @JsonProperty("weight")
    val weight: Weight?,
    @JsonProperty("mileage")
    val mileage: Long?,
    @JsonProperty("length")
    val length: Any?,
    @JsonProperty("owners")
    val noOfOwners: Int?,
    @JsonProperty("external_item_link")
    override val externalItemLink: ExternalLink?,
    @JsonProperty("first_registration")
    val firstRegistration: String?,
    @JsonProperty("bed")
    val bed: ManagedField?,
    @JsonProperty("segment")
    val segment: ManagedField?,
    @JsonProperty("condition")
    val condition: ManagedField?,
    @JsonProperty("warranty")
    val warranty: Any?,
    @JsonProperty("description")
    override val description: String?,
    @JsonProperty("trade_type")
    val tradeType: ManagedField?,
    @JsonProperty("caravan_location")
    val caravanLocation: ManagedField?,
    @JsonProperty("mobilehome_location")
    val mobilehomeLocation: ManagedField?,
    @JsonProperty("no_of_seats")
    val noOfSeats: Int?,
    @JsonProperty("no_of_sleepers")
    val noOfSleepers: Int?,
    @JsonProperty("wheel_drive")
    val wheelDrive: ManagedField?,
    @JsonProperty("chassis_type")
    val chassisType: String?,
    @JsonProperty("transmission")
    val transmission: ManagedField?,
    @JsonProperty("condition_report")
    val conditionReport: Boolean?,
    @JsonProperty("annual_tax_url")
    val annualTaxUrl: String?,
    @JsonProperty("liability_link")
    val liabilityLink: String?,
    @JsonProperty("eu_control_link")
    val euControlLink: String?,
    @JsonProperty("complaint_claim_url")
    val complainClaimUrl: String?,
) : MobilityAd() {

    // Caravans send length as an object with a "total" entry, mobile homes as a plain number
    val caravanLength: Int? get() = (length as? LinkedHashMap<*, *>)?.get("total") as? Int
    // Uses a plain cast, unlike caravanLength's safe cast, so it relies on length being a plain
    // number in the mobile-home shape; a null length gives null.
    val mobilehomeLength: Int? get() = length as Int?

    val warrantyType: String
        get() = ((warranty as? LinkedHashMap<*, *>)?.get("type") as? String).orEmpty()

    // Reads warranty in its boolean form; null, or the object form that warrantyType reads,
    // counts as no warranty here.
    fun hasWarranty() = (warranty as? Boolean) == true

    // The match is exact, so an adViewType of "caravan" gives true, while null, "Caravan" or any
    // other value gives false and takes the mobile-home path.
    val isCaravan: Boolean get() = adViewType == "caravan"

    // For adViewType "caravan" this returns caravanLocation's value even when mobilehomeLocation
    // is also set. When the chosen field is absent, the result is null.
    val locationText: String? get() = if (isCaravan) caravanLocation?.value else mobilehomeLocation?.value
}
