/*
 * Holds the ad id, ad type and choices URL that the publish-choices screen serialises with
 * Jackson.
 */
package no.fenrivex.adinput.publish

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.domain.AdInType

data class PublishChoicesState(
    @field:JsonProperty
    var adId: Long = -1,
    @field:JsonProperty
    var adType: AdInType,
    @field:JsonProperty
    var choicesUrl: String
)
