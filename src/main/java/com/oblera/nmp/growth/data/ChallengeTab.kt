/*
 * One challenge tab with its challenges list; emptyState is the only nullable field, the rest are
 * required.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class ChallengeTab(
    @JsonProperty("id") val id: String,
    @JsonProperty("title") val title: String,
    @JsonProperty("challenges") val challenges: List<Challenge>,
    @JsonProperty("emptyState") val emptyState: EmptyState?,
    @JsonProperty("type") val type: String,
)
