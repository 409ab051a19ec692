/*
 * Carries display text for a market item, a required title plus optional subtitle and lines,
 * mapped from JSON.
 */
package com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class AdInputMarketItemInfo(
    @JsonProperty("title") var title: String,
    @JsonProperty("subtitle") var subtitle: String?,
    @JsonProperty("lines") var lines: List<String>?,
) : Serializable
