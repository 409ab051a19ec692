/*
 * Jackson-mapped confirmation state: ad id, order id (0 when unset) and a nullable ad type.
 */
package com.oblera.nmp.foundation.adinput.confirmation

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.android.domain.AdInType

data class AdInputConfirmationState(
    @field:JsonProperty val adId: Long,
    @field:JsonProperty var orderId: Long = 0,
    @field:JsonProperty val adType: AdInType?,
)
