package com.oblera.nmp.mobility.tjm.shared.layout.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every part is optional; TjmParagraph draws the ones present in the order header, sub header,
 * body, list.
 */
data class TjmParagraphModel(
    @JsonProperty("header") val header: TjmParagraphHeaderModel? = null,
    @JsonProperty("subHeader") val subHeader: TjmParagraphHeaderModel? = null,
    @JsonProperty("body") val body: TjmClickableTextModel? = null,
    @JsonProperty("list") val list: TjmItemModel.TjmList? = null,
)
