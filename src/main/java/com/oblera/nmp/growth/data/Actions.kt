/*
 * Jackson-bound model whose only property is read from the "createListing" key.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class Actions(
    @JsonProperty("createListing")
    val createListing: CreateListing
)
