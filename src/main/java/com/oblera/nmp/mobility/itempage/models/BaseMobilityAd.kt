/*
 * Declares the root of the mobility ad hierarchy and tells Jackson how to choose a concrete class
 * when reading an ad. The adViewType string in the JSON is matched against the subtype names
 * below, and the matching class is built. Several names share one class, so car-used, car-new and
 * car-leasing all produce CarMobilityAd. The base class declares only the fields that each
 * subclass must supply from its own JSON mapping.
 */
package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import no.fenrivex.nam2data.ImageInfo
import java.io.Serializable

/**
 * EXISTING_PROPERTY reads the type name from the adViewType field already in the payload rather
 * than adding a separate one, and visible = true also passes that value on to the adViewType
 * property. A name that is not listed, or a missing one, falls back to UnsupportedMobilityAd
 * instead of failing the read.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "adViewType",
    defaultImpl = UnsupportedMobilityAd::class,
    visible = true,
)
/**
 * Names must match exactly, so a new view type needs its own entry here. All three agriculture
 * names map to AgricultureMobilityAd, which then uses the same value to tell tools apart from
 * tractors and threshers.
 */
@JsonSubTypes(
    JsonSubTypes.Type(value = CarMobilityAd::class, name = "car-used"),
    JsonSubTypes.Type(value = CarMobilityAd::class, name = "car-new"),
    JsonSubTypes.Type(value = CarMobilityAd::class, name = "car-leasing"),
    JsonSubTypes.Type(value = McMobilityAd::class, name = "motorcycle"),
    JsonSubTypes.Type(value = McMobilityAd::class, name = "atv"),
    JsonSubTypes.Type(value = McMobilityAd::class, name = "mc"),
    JsonSubTypes.Type(value = McMobilityAd::class, name = "mc-new"),
    JsonSubTypes.Type(value = McMobilityAd::class, name = "moped"),
    JsonSubTypes.Type(value = McMobilityAd::class, name = "motorcycle"),
    JsonSubTypes.Type(value = McMobilityAd::class, name = "snowmobile"),
    JsonSubTypes.Type(value = BoatMobilityAd::class, name = "boat-dock"),
    JsonSubTypes.Type(value = BoatMobilityAd::class, name = "boat-motor"),
    JsonSubTypes.Type(value = BoatMobilityAd::class, name = "boat-new-sale"),
    JsonSubTypes.Type(value = BoatMobilityAd::class, name = "boat-rent"),
    JsonSubTypes.Type(value = BoatMobilityAd::class, name = "boat-sale"),
    JsonSubTypes.Type(value = BoatMobilityAd::class, name = "boat-wanted"),
    JsonSubTypes.Type(value = AgricultureMobilityAd::class, name = "agriculture-tractor"),
    JsonSubTypes.Type(value = AgricultureMobilityAd::class, name = "agriculture-thresher"),
    JsonSubTypes.Type(value = AgricultureMobilityAd::class, name = "agriculture-tools"),
    JsonSubTypes.Type(value = CampingMobilityAd::class, name = "mobile-home"),
    JsonSubTypes.Type(value = BusMobilityAd::class, name = "bus"),
    JsonSubTypes.Type(value = CampingMobilityAd::class, name = "caravan"),
    JsonSubTypes.Type(value = TruckMobilityAd::class, name = "truck"),
    JsonSubTypes.Type(value = ConstructionMobilityAd::class, name = "construction"),
)

/**
 * Serializable lets every ad go through Java serialization, but this only works if the property
 * types of each subclass support it as well.
 */
abstract class BaseMobilityAd : Serializable {
    // Holds the raw type name from the JSON, the same value that was used above to choose the
    // subclass.
    abstract val adViewType: String?

    abstract val images: List<ImageInfo>?

    abstract val title: String?

    abstract val description: String?

    abstract val descriptionUnsafe: String?

    abstract val disposedText: String?

    abstract val isDisposed: Boolean?
}
