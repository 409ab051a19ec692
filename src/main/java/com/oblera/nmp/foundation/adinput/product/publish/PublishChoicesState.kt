/*
 * Holds the ad id, type and revision as mutable fields whose backing fields carry Jackson's
 * JsonProperty; adId defaults to -1.
 */
package com.oblera.nmp.foundation.adinput.product.publish

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.domain.AdInType

data class PublishChoicesState(
    @field:JsonProperty var adId: Long = -1,
    @field:JsonProperty var adType: AdInType,
    @field:JsonProperty var adRevision: Long
)
