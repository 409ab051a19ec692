/*
 * Parcel size read from JSON, with a blank string for any field that is missing; iconId is a var
 * that defaults to DEFAULT and can be reassigned after construction.
 */
package no.fenrivex.adinput.ad.editor.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class Size(
    @field:JsonProperty("title") val title: String = "",
    @field:JsonProperty("sizeString") val sizeString: String = "",
    @field:JsonProperty("size") val size: String = "",
    var iconId: IconId = IconId.DEFAULT
) {

    enum class IconId {
        XSMALL, SMALL, MEDIUM, LARGE, XLARGE, DEFAULT
    }
}
