/*
 * Base of the items in a recommendation list, holding the fields every kind shares: type, id and
 * tracking.
 */
package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.io.Serializable

/**
 * The "type" property picks the subclass. A missing or unknown type becomes
 * UnsupportedDiscoveryItem instead of a parse failure.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    visible = true,
    defaultImpl = UnsupportedDiscoveryItem::class,
)
/**
 * A new item kind needs an entry here, or its JSON ends up as UnsupportedDiscoveryItem.
 */
@JsonSubTypes(
    JsonSubTypes.Type(value = DiscoveryAdItem::class, name = "AD"),
    JsonSubTypes.Type(value = DiscoveryNativeItem::class, name = "NATIVE"),
    JsonSubTypes.Type(value = DiscoveryExternalItem::class, name = "EXTERNAL"),
    JsonSubTypes.Type(value = DiscoveryGoogleItem::class, name = "GOOGLE"),
)
/**
 * Because the type info is visible, type is also filled from the JSON. Subclasses override id and
 * tracking to bind them in their own constructors.
 */
abstract class DiscoveryItem(
    @JsonProperty("type")
    val type: String = "",
    @JsonProperty("id")
    open val id: String = "",
    @JsonProperty("tracking")
    open val tracking: Tracking? = null,
) : Serializable
