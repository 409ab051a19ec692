/*
 * Holds a titled set of up to five optional package sizes, from extra small to extra large, plus
 * an optional provider, read from JSON where missing keys fall back to empty text or null.
 */
package no.fenrivex.adinput.ad.editor.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class PackageSizes(
    @field:JsonProperty("title") val title: String = "",
    @field:JsonProperty("text") val text: String = "",
    @field:JsonProperty("xsmall") val xsmall: Size? = null,
    @field:JsonProperty("small") val small: Size? = null,
    @field:JsonProperty("medium") val medium: Size? = null,
    @field:JsonProperty("large") val large: Size? = null,
    @field:JsonProperty("xlarge") val xlarge: Size? = null,
    @field:JsonProperty("provider") val provider: Provider? = null
) {
    /**
     * Tags each present size with the icon id for its slot and skips absent ones; it changes the
     * Size objects in place and returns nothing, so call it once the sizes are read.
     */
    fun setIconIds() {
        xsmall?.iconId = Size.IconId.XSMALL
        small?.iconId = Size.IconId.SMALL
        medium?.iconId = Size.IconId.MEDIUM
        large?.iconId = Size.IconId.LARGE
        xlarge?.iconId = Size.IconId.XLARGE
    }
}
