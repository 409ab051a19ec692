/*
 * Carries one reward decoded from JSON, each property bound by @JsonProperty to the key of the
 * same name.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only title and text are non-null; toast defaults to null when no value is given.
 */
data class Reward(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
    @JsonProperty("ad") val ad: Ad?,
    @JsonProperty("voucherCode") val voucherCode: String?,
    @JsonProperty("icon") val icon: String?,
    @JsonProperty("progress") val progress: Progress?,
    @JsonProperty("toast") val toast: RewardToast? = null
)
