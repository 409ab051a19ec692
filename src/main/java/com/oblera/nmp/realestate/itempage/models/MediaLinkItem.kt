/*
 * One media link as read from JSON: its type, a title and the URI it opens.
 */
package com.oblera.nmp.realestate.itempage.models

import com.fasterxml.jackson.annotation.JsonProperty

data class MediaLinkItem(
    @JsonProperty("type")
    val type: MediaLinkItemType,
    @JsonProperty("title")
    val title: String,
    @JsonProperty("uri")
    val uri: String,
)
