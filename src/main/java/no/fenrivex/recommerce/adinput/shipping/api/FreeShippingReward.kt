/*
 * Describes a free-shipping reward with its texts, optional reward id, used flag and read-more
 * action, named in JSON by Jackson.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only rewardId has a default, so callers must supply the rest.
 */
data class FreeShippingReward(
    @JsonProperty("callout") val callout: String,
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
    @JsonProperty("subText") val subText: String,
    @JsonProperty("rewardId") val rewardId: String? = null,
    @JsonProperty("used") val used: Boolean,
    @JsonProperty("actions") val actions: FreeShippingRewardActions,
)
