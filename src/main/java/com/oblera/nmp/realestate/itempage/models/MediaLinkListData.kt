/*
 * The media links of an item page, read from the JSON key items.
 */
package com.oblera.nmp.realestate.itempage.models

import com.fasterxml.jackson.annotation.JsonProperty

data class MediaLinkListData(
    @JsonProperty("items")
    val items: List<MediaLinkItem>,
)
