/*
 * Holds one unit-level ad summary as a Jackson-mapped data class with no behaviour of its own.
 * Each property carries a @JsonProperty whose value equals the Kotlin name, so the JSON keys stay
 * fixed if a property is renamed. Images and floor plans share the Image type, and lastUpdatedAt
 * is a java.sql.Timestamp.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.sql.Timestamp

/**
 * Only adType is non-nullable, defaulting to "pts_unit"; every other property defaults to null, so
 * the class can be built with no arguments. Annotations that omit required = false still get
 * Jackson's default of false, so no property here is marked required.
 */
data class AdDetailPtsUnitSummary(
    @JsonProperty(value = "adStatus", required = false)
    val adStatus: String? = null,
    @JsonProperty(value = "adType")
    val adType: String = "pts_unit",
    @JsonProperty("finnkode", required = false)
    val finnkode: Long? = null,
    @JsonProperty(value = "lastUpdatedAt")
    val lastUpdatedAt: Timestamp? = null,
    @JsonProperty(value = "isSold")
    val isSold: Boolean? = null,
    @JsonProperty(value = "claimed")
    val claimed: Boolean? = null,
    @JsonProperty(value = "heading", required = false)
    val heading: String? = null,
    @JsonProperty(value = "images", required = false)
    val images: List<Image>? = null,
    @JsonProperty(value = "bedrooms", required = false)
    val bedrooms: Int? = null,
    @JsonProperty(value = "apartmentNumber")
    val apartmentNumber: String? = null,
    @JsonProperty(value = "propertyType", required = false)
    val propertyType: String? = null,
    @JsonProperty(value = "primaryRoomArea", required = false)
    val primaryRoomArea: Int? = null,
    @JsonProperty(value = "usableArea", required = false)
    val usableArea: Int? = null,
    @JsonProperty(value = "usableAreaI")
    val usableAreaI: Int? = null,
    @JsonProperty(value = "usableAreaB")
    val usableAreaB: Int? = null,
    @JsonProperty(value = "usableAreaE")
    val usableAreaE: Int? = null,
    @JsonProperty(value = "openArea", required = false)
    val openArea: Int? = null,
    @JsonProperty(value = "rooms", required = false)
    val rooms: Int? = null,
    @JsonProperty(value = "floor")
    val floor: Int? = null,
    @JsonProperty(value = "priceSuggestion", required = false)
    val priceSuggestion: Int? = null,
    @JsonProperty(value = "totalPrice", required = false)
    val totalPrice: Int? = null,
    @JsonProperty(value = "orgId", required = false)
    val orgId: Int? = null,
    @JsonProperty(value = "isHighlighted")
    val isHighlighted: Boolean? = null,
    @JsonProperty(value = "floorPlans", required = false)
    val floorPlans: List<Image>? = null,
)
