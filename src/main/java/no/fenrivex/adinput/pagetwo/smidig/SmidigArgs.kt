/*
 * Jackson-annotated holder of an ad id, ad type and two URLs, where every field has a default (-1,
 * UNKNOWN or empty string).
 */
package no.fenrivex.adinput.pagetwo.smidig

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.domain.AdInType

data class SmidigArgs (
    @JsonProperty val adId: Long = -1L,
    @JsonProperty val adType: AdInType = AdInType.UNKNOWN,
    @JsonProperty val productsUrl: String = "",
    @JsonProperty val page2Url: String = ""
)
