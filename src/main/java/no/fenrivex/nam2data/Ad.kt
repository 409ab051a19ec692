/*
 * Declares the common base type for ads read from JSON, with Jackson choosing the concrete class
 * from the adViewType string. Several type names map to one class, so adViewType is what tells,
 * say, a home apart from a leisure sale once both become RealestateAdResponse.
 */
package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.io.Serializable

/**
 * Jackson picks the subtype from the existing [adViewType] property; unknown types fall back to [UnsupportedAd].
 */
@JsonSubTypes(value = [
    JsonSubTypes.Type(name = "job-aggregated", value = AggregatedJobAdResponse::class),
    JsonSubTypes.Type(name = "realestate-home", value = RealestateAdResponse::class),
    JsonSubTypes.Type(name = "realestate-leisure-sale", value = RealestateAdResponse::class),
    JsonSubTypes.Type(name = "realestate-abroad-sale", value = RealestateAdResponse::class),
    JsonSubTypes.Type(name = "realestate-development-project-leisure", value = RealestateAdResponse::class),
    JsonSubTypes.Type(name = "realestate-development-project-unit-leisure", value = RealEstateDevelopmentUnitAdResponse::class),
    JsonSubTypes.Type(name = "realestate-development-project", value = RealestateAdResponse::class),
    JsonSubTypes.Type(name = "realestate-development-project-unit", value = RealEstateDevelopmentUnitAdResponse::class),
    JsonSubTypes.Type(name = "realestate-planned", value = RealEstateDevelopmentAdResponse::class),
    JsonSubTypes.Type(name = "realestate-development-single", value = RealEstateDevelopmentAdResponse::class),
    JsonSubTypes.Type(name = "realestate-business-letting", value = RealEstateBusinessAdResponse::class),
    JsonSubTypes.Type(name = "realestate-business-sale", value = RealEstateBusinessAdResponse::class),
    JsonSubTypes.Type(name = "realestate-business-plot", value = RealEstateBusinessAdResponse::class),
    JsonSubTypes.Type(name = "realestate-letting-external", value = RealEstateLettingExternalResponse::class)
])

/**
 * EXISTING_PROPERTY means no extra type field is written on serialization. visible = true passes
 * the type name on to the subtype, so its adViewType property is filled instead of consumed.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "adViewType",
    defaultImpl = UnsupportedAd::class,
    use = JsonTypeInfo.Id.NAME,
    visible = true)
sealed class Ad : Serializable {

    // A missing type name also resolves to UnsupportedAd through the default implementation.
    abstract val adViewType: String?
    abstract val title: String?
    var descriptionUnsafe: String? = null
        // The setter is private to Ad, so subclasses and callers can read the description but
        // cannot assign it.
        private set

    abstract val images: List<ImageInfo>?
    abstract val isDisposed: Boolean?
    abstract val disposedText: String?

}
