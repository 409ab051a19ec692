/*
 * Groups a free-shipping reward's actions; only a read-more Action is held.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Action

data class FreeShippingRewardActions(
    @JsonProperty("readMore") val readMore: Action,
)
