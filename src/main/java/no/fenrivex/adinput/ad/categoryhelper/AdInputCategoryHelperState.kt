/*
 * Holds the helper's market segment, optional image URIs and mutable UI values, each field marked
 * for Jackson serialization with its screen.
 */
package no.fenrivex.adinput.ad.categoryhelper

import android.net.Uri
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment

data class AdInputCategoryHelperState(
    @field:JsonProperty val marketSegment: AdInputMarketSegment,
    @field:JsonProperty val imageUris: List<Uri>?,
    @field:JsonProperty var helpTextHidden: Boolean = false,
    @field:JsonProperty var currentQuery: String? = null
)
