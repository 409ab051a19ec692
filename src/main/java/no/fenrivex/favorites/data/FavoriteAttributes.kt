/*
 * Maps a JSON object onto one of nineteen classes. Jackson reads the "type" property, looks its
 * value up in the JsonSubTypes list and builds the matching subclass from the remaining fields. A
 * payload with no "type" property also becomes Default. Each subclass skips keys it does not
 * declare, and every declared field is nullable with a null default, so an absent key stays null.
 * For example, {"type":"Boat","price":90000,"colour":"red"} gives Boat with price 90000 and all
 * other fields null, and colour is dropped.
 */
package no.fenrivex.favorites.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * The attributes shown for a favorited ad, one subtype per kind of ad, told apart by the "type"
 * property. An unknown type reads as [Default].
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = Default::class)
@JsonSubTypes(
    JsonSubTypes.Type(value = Default::class, name = "Default"),
    JsonSubTypes.Type(value = LandVehicle::class, name = "LandVehicle"),
    JsonSubTypes.Type(value = Job::class, name = "Job"),
    JsonSubTypes.Type(value = RealestateSale::class, name = "RealestateSale"),
    JsonSubTypes.Type(value = RealestateLetting::class, name = "RealestateLetting"),
    JsonSubTypes.Type(value = RealestateLettingWanted::class, name = "RealestateLettingWanted"),
    JsonSubTypes.Type(value = RealestateDevelopment::class, name = "RealestateDevelopment"),
    JsonSubTypes.Type(value = RealestateLeisure::class, name = "RealestateLeisure"),
    JsonSubTypes.Type(value = RealestatePlot::class, name = "RealestatePlot"),
    JsonSubTypes.Type(value = RealestatePlanned::class, name = "RealestatePlanned"),
    JsonSubTypes.Type(value = Boat::class, name = "Boat"),
    JsonSubTypes.Type(value = BoatMotor::class, name = "BoatMotor"),
    JsonSubTypes.Type(value = BoatDock::class, name = "BoatDock"),
    JsonSubTypes.Type(value = BoatUsedWanted::class, name = "BoatUsedWanted"),
    JsonSubTypes.Type(value = AgricultureVehicle::class, name = "AgricultureVehicle"),
    JsonSubTypes.Type(value = Bap::class, name = "Bap"),
    JsonSubTypes.Type(value = CompanyForSale::class, name = "CompanyForSale"),
    JsonSubTypes.Type(value = TravelFHH::class, name = "TravelFHH"),
    JsonSubTypes.Type(value = RealestateBusinessLetting::class, name = "RealestateBusinessLetting"),
)
/**
 * Because the class is sealed, a when over it can be exhaustive. A new subclass also needs its own
 * JsonSubTypes entry, or its type name resolves to Default.
 */
sealed class FavoriteAttributes

/**
 * This is a plain class with no properties, so ignoreUnknown drops every field of the payload. It
 * is not a data class, so two instances are equal only when they are the same object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Default : FavoriteAttributes()

@JsonIgnoreProperties(ignoreUnknown = true)
data class LandVehicle(
    @JsonProperty("yearModel")
    val yearModel: Int? = null,
    @JsonProperty("mileage")
    val mileage: Int? = null,
    @JsonProperty("price")
    val price: Int? = null,
    @JsonProperty("priceRegistration")
    val priceRegistration: Int? = null,
    @JsonProperty("leaseMonth")
    val leaseMonth: Int? = null,
    @JsonProperty("leaseInit")
    val leaseInit: Int? = null,
    @JsonProperty("make")
    val make: String? = null,
    @JsonProperty("fuel")
    val fuel: String? = null,
    @JsonProperty("segment")
    val segment: String? = null,
    @JsonProperty("noOfBerths")
    val noOfBerths: Int? = null,
    @JsonProperty("noOfSeats")
    val noOfSeats: Int? = null,
) : FavoriteAttributes()

/**
 * applicationDeadline and duration keep the text the JSON holds; nothing here parses them as dates
 * or periods.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Job(
    @JsonProperty("jobTitle")
    val jobTitle: String? = null,
    @JsonProperty("companyName")
    val companyName: String? = null,
    @JsonProperty("applicationDeadline")
    val applicationDeadline: String? = null,
    @JsonProperty("duration")
    val duration: String? = null,
) : FavoriteAttributes()

/**
 * viewings stays null, not an empty list, when the payload has no such key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealestateSale(
    @JsonProperty("usableAreaI")
    val usableAreaI: Int? = null,
    @JsonProperty("primaryArea")
    val primaryArea: Int? = null,
    @JsonProperty("priceSuggestion")
    val priceSuggestion: Int? = null,
    @JsonProperty("rentPerMonth")
    val rentPerMonth: Int? = null,
    @JsonProperty("ownershipType")
    val ownershipType: String? = null,
    @JsonProperty("propertyType")
    val propertyType: String? = null,
    @JsonProperty("noOfBedrooms")
    val noOfBedrooms: Int? = null,
    @JsonProperty("viewings")
    val viewings: List<Viewing>? = null,
) : FavoriteAttributes()

/**
 * timespanFrom and timespanTo are read separately, so either can be null while the other is set,
 * and their order is not checked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealestateLetting(
    @JsonProperty("usableAreaI")
    val usableAreaI: Int? = null,
    @JsonProperty("primaryArea")
    val primaryArea: Int? = null,
    @JsonProperty("pricePerMonth")
    val pricePerMonth: Int? = null,
    @JsonProperty("deposit")
    val deposit: Int? = null,
    @JsonProperty("propertyType")
    val propertyType: String? = null,
    @JsonProperty("noOfBedrooms")
    val noOfBedrooms: Int? = null,
    @JsonProperty("timespanFrom")
    val timespanFrom: String? = null,
    @JsonProperty("timespanTo")
    val timespanTo: String? = null,
) : FavoriteAttributes()

/**
 * This class has no area or property type fields, so those keys in a payload of this type are
 * dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealestateLettingWanted(
    @JsonProperty("maxPrice")
    val maxPrice: Int? = null,
    @JsonProperty("noOfOccupants")
    val noOfOccupants: Int? = null,
    @JsonProperty("timespanFrom")
    val timespanFrom: String? = null,
    @JsonProperty("timespanTo")
    val timespanTo: String? = null,
) : FavoriteAttributes()

/**
 * Each range comes as separate From and To fields. Nothing here requires both ends or checks that
 * From is not above To.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealestateDevelopment(
    @JsonProperty("usableAreaI")
    val usableAreaI: Int? = null,
    @JsonProperty("areaFrom")
    val areaFrom: Int? = null,
    @JsonProperty("areaTo")
    val areaTo: Int? = null,
    @JsonProperty("priceFrom")
    val priceFrom: Int? = null,
    @JsonProperty("priceTo")
    val priceTo: Int? = null,
    @JsonProperty("ownershipType")
    val ownershipType: String? = null,
    @JsonProperty("propertyType")
    val propertyType: String? = null,
    @JsonProperty("noOfBedroomsFrom")
    val noOfBedroomsFrom: Int? = null,
    @JsonProperty("noOfBedroomsTo")
    val noOfBedroomsTo: Int? = null,
) : FavoriteAttributes()

/**
 * currency is kept as sent, beside priceSuggestion; this class neither converts nor checks it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealestateLeisure(
    @JsonProperty("usableAreaI")
    val usableAreaI: Int? = null,
    @JsonProperty("primaryArea")
    val primaryArea: Int? = null,
    @JsonProperty("livingArea")
    val livingArea: Int? = null,
    @JsonProperty("priceSuggestion")
    val priceSuggestion: Int? = null,
    @JsonProperty("currency")
    val currency: String? = null,
    @JsonProperty("ownershipType")
    val ownershipType: String? = null,
    @JsonProperty("propertyType")
    val propertyType: String? = null,
    @JsonProperty("noOfBedrooms")
    val noOfBedrooms: Int? = null,
) : FavoriteAttributes()

/**
 * Only plotArea and priceSuggestion survive; every other key of a payload of this type is ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealestatePlot(
    @JsonProperty("plotArea")
    val plotArea: Int? = null,
    @JsonProperty("priceSuggestion")
    val priceSuggestion: Int? = null,
) : FavoriteAttributes()

/**
 * This class carries no price, only a bedroom range whose two ends are read independently.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealestatePlanned(
    @JsonProperty("propertyType")
    val propertyType: String? = null,
    @JsonProperty("noOfBedroomsFrom")
    val noOfBedroomsFrom: Int? = null,
    @JsonProperty("noOfBedroomsTo")
    val noOfBedroomsTo: Int? = null,
) : FavoriteAttributes()

/**
 * Boat shares the yearModel, price and fuel keys with LandVehicle, but only the type value decides
 * which class is built.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Boat(
    @JsonProperty("yearModel")
    val yearModel: Int? = null,
    @JsonProperty("lengthFeet")
    val lengthFeet: Int? = null,
    @JsonProperty("price")
    val price: Int? = null,
    @JsonProperty("motorType")
    val motorType: String? = null,
    @JsonProperty("fuel")
    val fuel: String? = null,
    @JsonProperty("motorSize")
    val motorSize: Int? = null,
    @JsonProperty("noOfSeats")
    val noOfSeats: Int? = null,
    @JsonProperty("noOfSleepers")
    val noOfSleepers: Int? = null,
) : FavoriteAttributes()

/**
 * BoatMotor reads a subset of Boat's keys. The same object read with type BoatMotor keeps only
 * price, motorType and motorSize.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BoatMotor(
    @JsonProperty("price")
    val price: Int? = null,
    @JsonProperty("motorType")
    val motorType: String? = null,
    @JsonProperty("motorSize")
    val motorSize: Int? = null,
) : FavoriteAttributes()

/**
 * With both keys absent this still deserializes to BoatDock(null, null), which as a data class
 * equals any other empty BoatDock.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BoatDock(
    @JsonProperty("price")
    val price: Int? = null,
    @JsonProperty("widthCm")
    val widthCm: Int? = null,
) : FavoriteAttributes()

/**
 * {"type":"BoatUsedWanted","price":0} gives price 0, while a missing price gives null, so zero and
 * absent stay distinct.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BoatUsedWanted(
    @JsonProperty("price")
    val price: Int? = null,
) : FavoriteAttributes()

/**
 * hoursUsed stands where LandVehicle has mileage; the two classes are told apart only by the type
 * value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AgricultureVehicle(
    @JsonProperty("yearModel")
    val yearModel: Int? = null,
    @JsonProperty("hoursUsed")
    val hoursUsed: Int? = null,
    @JsonProperty("price")
    val price: Int? = null,
) : FavoriteAttributes()

/**
 * Bap has the same shape as BoatUsedWanted, but the generated equals checks the class, so the two
 * are never equal even with the same price.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Bap(
    @JsonProperty("price")
    val price: Int? = null,
) : FavoriteAttributes()

/**
 * companyName uses the same JSON key as the field in Job, but each class reads it only when the
 * type value names that class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CompanyForSale(
    @JsonProperty("price")
    val price: Int? = null,
    @JsonProperty("companyCategory")
    val companyCategory: String? = null,
    @JsonProperty("companyName")
    val companyName: String? = null,
) : FavoriteAttributes()

/**
 * This class holds three price ranges plus a yearly price. Each end is a separate nullable Int, so
 * any mix of them can be present. currency is a free string beside them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TravelFHH(
    @JsonProperty("weekPriceFrom")
    val weekPriceFrom: Int? = null,
    @JsonProperty("weekPriceTo")
    val weekPriceTo: Int? = null,
    @JsonProperty("weekendPriceFrom")
    val weekendPriceFrom: Int? = null,
    @JsonProperty("weekendPriceTo")
    val weekendPriceTo: Int? = null,
    @JsonProperty("dayPriceFrom")
    val dayPriceFrom: Int? = null,
    @JsonProperty("dayPriceTo")
    val dayPriceTo: Int? = null,
    @JsonProperty("pricePerYear")
    val pricePerYear: Int? = null,
    @JsonProperty("currency")
    val currency: String? = null,
    @JsonProperty("noOfBedrooms")
    val noOfBedrooms: Int? = null,
    @JsonProperty("noOfBeds")
    val noOfBeds: Int? = null,
    @JsonProperty("noOfBathrooms")
    val noOfBathrooms: Int? = null,
    @JsonProperty("primaryArea")
    val primaryArea: Int? = null,
    @JsonProperty("propertyType")
    val propertyType: String? = null,
    @JsonProperty("situation")
    val situation: String? = null,
) : FavoriteAttributes()

/**
 * Area comes as a From and To pair and price as a yearly figure, each nullable. acquisition is
 * kept as raw text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealestateBusinessLetting(
    @JsonProperty("areaFrom")
    val areaFrom: Int? = null,
    @JsonProperty("areaTo")
    val areaTo: Int? = null,
    @JsonProperty("pricePerYear")
    val pricePerYear: Int? = null,
    @JsonProperty("propertyType")
    val propertyType: String? = null,
    @JsonProperty("acquisition")
    val acquisition: String? = null,
) : FavoriteAttributes()
