/*
 * Category names of a native item; each one defaults to an empty string when absent.
 */
package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class DiscoveryNativeContent(
    @JsonProperty("main_category") val mainCategory: String? = "",
    @JsonProperty("prod_category") val prodCategory: String? = "",
    @JsonProperty("sub_category") val subCategory: String? = "",
) : Serializable
