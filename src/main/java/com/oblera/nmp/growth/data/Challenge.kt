/*
 * Jackson model of one challenge entry; only id, title and type are non-null, and the rest may be
 * absent.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Type is a plain string rather than an enum like Action.type, so unknown values still parse;
 * progress and actions hold nested models.
 */
data class Challenge(
    @param:JsonProperty(value = "id")
    val id: String,
    @param:JsonProperty(value = "title")
    val title: String,
    @param:JsonProperty(value = "text")
    val text: String?,
    @param:JsonProperty(value = "time")
    val time: String?,
    @param:JsonProperty(value = "progress")
    val progress: ChallengeProgress?,
    @param:JsonProperty(value = "icon")
    val icon: String?,
    @param:JsonProperty(value = "actions")
    val actions: ActionsRewardCenter?,
    @param:JsonProperty(value = "lockedText")
    val lockedText: String?,
    @param:JsonProperty(value = "type")
    val type: String
)
