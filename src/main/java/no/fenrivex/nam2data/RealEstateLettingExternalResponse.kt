/*
 * Models a letting ad from an external provider and its nested values, read by Jackson from JSON.
 * The response extends Ad and exposes its address through RealEstateAdLocation. Unlike the other
 * real-estate responses, it has no plot, advertiser reference or more-info links. Property type,
 * furnishing, facilities and the energy label arrive as LettingValue objects that wrap the display
 * text. Unknown JSON fields are ignored in every class here.
 */
package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import java.util.Date

/**
 * A letting published through an external letting provider.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealEstateLettingExternalResponse(
    @JsonProperty("adViewType") override val adViewType: String?,
    @JsonProperty("title") override val title: String?,
    @JsonProperty("images") override val images: List<ImageInfo>?,
    @JsonProperty("disposed") override val isDisposed: Boolean?,
    @JsonProperty("disposedText") override val disposedText: String?,
    @JsonProperty("location") override val location: AdLocation? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("price") val price: Price? = null,
    @JsonProperty("size") val size: RealestateSize? = null,
    @JsonProperty("timespan") val timespan: LettingTimespan? = null,
    @JsonProperty("facilities") val facilities: List<LettingValue>? = null,
    @JsonProperty("viewings") val viewings: List<Viewing>? = null,
    @JsonProperty("propertyType") val propertyType: LettingValue? = null,
    @JsonProperty("bedrooms") val bedrooms: Int? = null,
    @JsonProperty("floor") val floor: Int? = null,
    @JsonProperty("energyLabel") val energyLabel: LettingEnergyLabel? = null,
    @JsonProperty("furnishing") val furnishing: LettingValue? = null,
    @JsonProperty("animalsAllowed") val animalsAllowed: Boolean? = null,
) : Ad(), RealEstateAdLocation

/**
 * A value with its display text, as the letting provider sends it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LettingValue(
    @JsonProperty("value") val value: String,
) : Serializable

/**
 * Wraps the label in a LettingValue, so the display text sits at label.value; a missing label
 * leaves null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LettingEnergyLabel(
    @JsonProperty("label") val label: LettingValue? = null,
) : Serializable

/**
 * When the letting starts and, if it is limited, ends.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LettingTimespan(
    @JsonProperty("from") val from: Date? = null,
    @JsonProperty("to") val to: Date? = null,
) : Serializable
