/*
 * Lists the optional package sizes with a heading, text and provider; once built, setIconIds
 * stamps each present size with the icon id of its slot.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property has a default, so all fields may be omitted.
 */
data class PackageSizes(
    @field:JsonProperty("title") val title: String = "",
    @field:JsonProperty("text") val text: String = "",
    @field:JsonProperty("xsmall") val xsmall: Size? = null,
    @field:JsonProperty("small") val small: Size? = null,
    @field:JsonProperty("medium") val medium: Size? = null,
    @field:JsonProperty("large") val large: Size? = null,
    @field:JsonProperty("xlarge") val xlarge: Size? = null,
    @field:JsonProperty("provider") val provider: Provider? = null,
) {

    /**
     * Safe calls skip null sizes, leaving only present ones changed.
     */
    fun setIconIds() {
        xsmall?.iconId = Size.IconId.XSMALL
        small?.iconId = Size.IconId.SMALL
        medium?.iconId = Size.IconId.MEDIUM
        large?.iconId = Size.IconId.LARGE
        xlarge?.iconId = Size.IconId.XLARGE
    }
}
