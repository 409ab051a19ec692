/*
 * Models the adview answer for real-estate ads and the values nested in it. A content-based
 * serializer reads the "adViewType" field before decoding and picks the letting or plot model.
 * Both subclasses map that same field to adType, and nearly every other field has a default, so
 * absent values decode as null or as empty lists.
 */
package com.oblera.nmp.realestate_client.model.nam2

import kotlinx.datetime.LocalDate
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * A real-estate ad from the adview endpoint. The "adViewType" field picks the kind: lettings and
 * plots have their own models.
 */
@Serializable(with = RealEstateAdDtoSerializer::class)
sealed class RealEstateAdDto {
    /**
     * Both subclasses bind this to the JSON key "adViewType", the same key the serializer switches
     * on.
     */
    abstract val adType: String
    abstract val title: String?
    abstract val advertiserRef: String?
    abstract val disposed: Boolean?
    abstract val images: List<ImageDto>
    abstract val location: LocationDto?
}

/**
 * Every decode of RealEstateAdDto goes through this object, so the subclass is always picked here.
 */
object RealEstateAdDtoSerializer : JsonContentPolymorphicSerializer<RealEstateAdDto>(RealEstateAdDto::class) {
    /**
     * Example: "realestate-leisure-plot" gives the plot model, while any other value, a JSON null
     * or a missing key gives the letting model. The element must be a JSON object and adViewType a
     * primitive, or jsonObject or jsonPrimitive throws.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<RealEstateAdDto> =
        when (element.jsonObject["adViewType"]?.jsonPrimitive?.content) {
            "realestate-plot", "realestate-leisure-plot" -> RealEstatePlotAdDto.serializer()
            else -> RealEstateLettingAdDto.serializer()
        }
}

/**
 * adType has no default, so an ad with no adViewType is sent here by the fallback and then fails
 * to decode because the field is missing.
 */
@Serializable
data class RealEstateLettingAdDto(
    @SerialName("adViewType") override val adType: String,
    override val title: String? = null,
    override val advertiserRef: String? = null,
    override val disposed: Boolean? = null,
    override val images: List<ImageDto> = emptyList(),
    override val location: LocationDto? = null,
    val description: String? = null,
    val price: LettingPriceDto? = null,
    val size: ExtendedSizeDto? = null,
    val facilities: List<String> = emptyList(),
    val propertyInfo: List<PropertyInfoDto> = emptyList(),
    val generalText: List<GeneralTextDto>? = null,
    val viewings: List<ViewingDto> = emptyList(),
    val moreInfoLinks: List<MoreInfoLinkDto>? = null,
    val virtualViewingUrl: String? = null,
    val videoUrl: String? = null,
    val timespan: TimespanDto? = null,
    val bedrooms: Int? = null,
    val floor: Int? = null,
    val propertyType: String? = null,
    val energyLabel: EnergyLabelDto? = null,
    val furnishing: String? = null,
    val animalsAllowed: Boolean? = null,
) : RealEstateAdDto()

/**
 * Chosen only for the two plot kinds. The amounts in its price are Long, unlike the Int amounts of
 * a letting price.
 */
@Serializable
data class RealEstatePlotAdDto(
    @SerialName("adViewType") override val adType: String,
    override val title: String? = null,
    override val advertiserRef: String? = null,
    override val disposed: Boolean? = null,
    override val images: List<ImageDto> = emptyList(),
    override val location: LocationDto? = null,
    val price: ExtendedPriceDto? = null,
    val size: ExtendedSizeDto? = null,
    val plot: PlotDto? = null,
    val cadastres: List<CadastreDto> = emptyList(),
    val facilities: List<String> = emptyList(),
    val propertyInfo: List<PropertyInfoDto> = emptyList(),
    val generalText: List<GeneralTextDto>? = null,
    val viewings: List<ViewingDto> = emptyList(),
    val moreInfoLinks: List<MoreInfoLinkDto>? = null,
    val virtualViewingUrl: String? = null,
    val videoUrl: String? = null,
    val propertyType: String? = null,
) : RealEstateAdDto()

@Serializable
data class ImageDto(
    val uri: String? = null,
    val description: String? = null,
    val height: Int? = null,
    val width: Int? = null,
)

/**
 * getAddress builds the postal part first. Street "S", code "C" and name "N" give "S, C N", and
 * only a name gives "N". With no parts the inner text is blank and turns null, and so does the
 * result.
 */
@Serializable
data class LocationDto(
    val position: PositionDto? = null,
    val postalCode: String? = null,
    val countryName: String? = null,
    val postalName: String? = null,
    val streetAddress: String? = null,
) {
    /**
     * "Storgata 1, 0155 Oslo", leaving out the missing parts; null when nothing is known.
     */
    fun getAddress(): String? =
        listOfNotNull(streetAddress, listOfNotNull(postalCode, postalName).joinToString(" ").ifBlank { null })
            .joinToString(", ")
            .ifBlank { null }
}

@Serializable
data class PositionDto(
    val latitude: Double? = null,
    val longitude: Double? = null,
    val accuracy: Long? = null,
    val mapImage: String? = null,
)

@Serializable
data class LettingPriceDto(
    val monthly: Int? = null,
    val annually: Int? = null,
    val daily: Int? = null,
    val deposit: String? = null,
    val includes: String? = null,
    val weekly: Int? = null,
)

/**
 * The Kotlin name salesCostIncludesUnsafe reads the JSON key "salesCostIncludes".
 */
@Serializable
data class ExtendedPriceDto(
    val total: Long? = null,
    val salesCostSum: Long? = null,
    val collectiveDebt: Long? = null,
    val collectiveAssets: Long? = null,
    val municipalFees: Long? = null,
    val estateTax: Long? = null,
    val taxValue: Long? = null,
    val estimatedValue: Long? = null,
    val suggestion: Long? = null,
    @SerialName("salesCostIncludes") val salesCostIncludesUnsafe: String? = null,
)

@Serializable
data class ExtendedSizeDto(
    val primary: Int? = null,
    val usable: Int? = null,
    val usableAreaB: Int? = null,
    val usableAreaE: Int? = null,
    val usableAreaI: Int? = null,
    val openArea: Int? = null,
    val floor: Int? = null,
    val gross: Int? = null,
    val living: Int? = null,
    val description: String? = null,
)

@Serializable
data class PlotDto(
    val area: Double? = null,
    val owned: Boolean? = null,
    val leaseholdPoint: Boolean? = null,
    val leaseholdYear: Int? = null,
    val leaseholdFee: Int? = null,
)

/**
 * apartmentNumber is a String, while the other numbers are Int.
 */
@Serializable
data class CadastreDto(
    val apartmentNumber: String? = null,
    val municipalityNumber: Int? = null,
    val landNumber: Int? = null,
    val titleNumber: Int? = null,
    val sectionNumber: Int? = null,
    val leaseholdNumber: Int? = null,
    val partOwnershipNumber: Int? = null,
)

@Serializable
data class PropertyInfoDto(
    val title: String? = null,
    val content: String? = null,
    val isHtml: Boolean? = null,
)

@Serializable
data class GeneralTextDto(
    val heading: String? = null,
    val text: String? = null,
)

/**
 * The viewing date and times stay as raw strings; nothing here parses them.
 */
@Serializable
data class ViewingDto(
    val date: String? = null,
    val from: String? = null,
    val to: String? = null,
    val note: String? = null,
)

@Serializable
data class MoreInfoLinkDto(
    val title: String? = null,
    val url: String? = null,
)

/**
 * Unlike viewings, these bounds decode as LocalDate values, so a string that is not a valid date
 * makes the decode fail.
 */
@Serializable
data class TimespanDto(
    val from: LocalDate? = null,
    val to: LocalDate? = null,
)

/**
 * The JSON key is "class", a Kotlin keyword, so the property is named clazz.
 */
@Serializable
data class EnergyLabelDto(
    @SerialName("class") val clazz: EnergyClassDto? = null,
    val color: String? = null,
)

/**
 * With a Json that sets coerceInputValues, as createJson does, a class outside A to G decodes as
 * the field's default null instead of failing.
 */
@Serializable
enum class EnergyClassDto { A, B, C, D, E, F, G }
