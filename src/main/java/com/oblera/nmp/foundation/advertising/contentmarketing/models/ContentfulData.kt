/*
 * Jackson maps the JSON fields of the same names onto this id and URL pair.
 */
package com.oblera.nmp.foundation.advertising.contentmarketing.models

import com.fasterxml.jackson.annotation.JsonProperty

data class ContentfulData(

    @JsonProperty("id")
    val id: String,

    @JsonProperty("url")
    val url: String
)
