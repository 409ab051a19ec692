/*
 * Jackson model of an action: text, link and type are required, while altText and id default to
 * null.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class Action(
    @param:JsonProperty(value = "text")
    val text: String,
    @param:JsonProperty(value = "altText")
    val altText: String? = null,
    @param:JsonProperty(value = "link")
    val link: String,
    @param:JsonProperty(value = "type")
    val type: ActionType,
    @param:JsonProperty(value = "id")
    val id: String? = null,
)
