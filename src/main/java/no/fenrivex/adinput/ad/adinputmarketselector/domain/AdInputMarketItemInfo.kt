/*
 * A titled block of text lines shown for a market item. The lines may be null.
 */
package no.fenrivex.adinput.ad.adinputmarketselector.domain

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class AdInputMarketItemInfo(
    @field:JsonProperty("title") var title: String,
    @field:JsonProperty("lines") var lines: List<String>?,
) : Serializable
