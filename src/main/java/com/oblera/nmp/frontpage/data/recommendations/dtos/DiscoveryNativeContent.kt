/*
 * Holds the three category strings of a native discovery entry, each read from the snake_case JSON
 * key in its annotation.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Each field is nullable, but it defaults to an empty string when it is left out of a Kotlin
 * constructor call.
 */
data class DiscoveryNativeContent(
    @JsonProperty("main_category") val mainCategory: String?= "",
    @JsonProperty("prod_category") val prodCategory: String?= "",
    @JsonProperty("sub_category") val subCategory: String?= ""

) : Serializable
