/*
 * Jackson maps the JSON data array into this list of ContentfulData items.
 */
package com.oblera.nmp.foundation.advertising.contentmarketing.models

import com.fasterxml.jackson.annotation.JsonProperty

data class ContentfulResponse(
    @JsonProperty("data")
    val data: List<ContentfulData>
)
