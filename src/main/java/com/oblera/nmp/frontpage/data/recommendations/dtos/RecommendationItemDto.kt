/*
 * Picks the concrete class for each recommendation item from its JSON "type" property, which gives
 * callers a closed set of item kinds to branch on.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonSubTypes.Type
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.annotation.JsonTypeInfo.As.PROPERTY
import com.fasterxml.jackson.annotation.JsonTypeInfo.Id.NAME

/**
 * Because visible is true, Jackson also copies the type id into the type field. A type string not
 * listed below falls back to UnsupportedRecommendationItemDto instead of failing.
 */
@JsonTypeInfo(
    use = NAME,
    property = "type",
    visible = true,
    include = PROPERTY,
    defaultImpl = UnsupportedRecommendationItemDto::class
)
@JsonSubTypes(
    Type(value = RecommendationItemAdDto::class, name = "AD"),
    Type(value = RecommendationItemCrossbrandDto::class, name = "CROSSBRAND"),
    Type(value = RecommendationItemNativeDto::class, name = ITEM_NATIVE_RECOS_API_V0_NAME),
    Type(value = RecommendationItemExternalDto::class, name = ITEM_EXTERNAL_RECOS_API_V0_NAME)
)
sealed class RecommendationItemDto(@field:JsonProperty("type") val type: String? = null)
