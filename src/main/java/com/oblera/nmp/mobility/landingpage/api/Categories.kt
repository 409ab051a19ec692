package com.oblera.nmp.mobility.landingpage.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents a group of category items with an optional header.
 */
data class Categories(
    @JsonProperty("header") val header: String? = null,
    @JsonProperty("items") val items: List<CategoryItem>? = null,
)
