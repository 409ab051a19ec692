/*
 * Models a placement's ad server setting as a closed set of variants, and Jackson picks the
 * variant from the JSON "type" property. The gam and adn variants carry a nested "config" object,
 * while afs carries nothing. Each variant passes its own fixed AdServerType to the base
 * constructor.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * An unrecognised or missing type id resolves to Unknown instead of failing the parse.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    defaultImpl = PlacementAdServerConfig.Unknown::class
)
@JsonSubTypes(
    JsonSubTypes.Type(value = PlacementAdServerConfig.Gam::class, name = "gam"),
    JsonSubTypes.Type(value = PlacementAdServerConfig.Adn::class, name = "adn"),
    JsonSubTypes.Type(value = PlacementAdServerConfig.Afs::class, name = "afs"),
)
sealed class PlacementAdServerConfig(
    @field:JsonProperty("type")
    val type: AdServerType
) {
    data class Gam(
        @field:JsonProperty("config")
        val config: GamPlacementConfig
    ): PlacementAdServerConfig(AdServerType.GAM)

    data class Adn(
        @field:JsonProperty("config")
        val config: AdnPlacementConfig
    ): PlacementAdServerConfig(AdServerType.ADN)

    data object Afs: PlacementAdServerConfig(AdServerType.AFS)

    data object Unknown: PlacementAdServerConfig(AdServerType.UNKNOWN)
}
