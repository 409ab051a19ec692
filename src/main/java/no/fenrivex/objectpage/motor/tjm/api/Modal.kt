/*
 * Jackson model of a modal: an optional title, then body parts, bullet texts and buttons, where
 * each list has an empty default.
 */
package no.fenrivex.objectpage.motor.tjm.api

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Title
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmButton

data class Modal(
    @JsonProperty("title") val title: Title? = null,
    @JsonProperty("body") val body: List<Body> = emptyList(),
    @JsonProperty("bullets") val bullets: List<String> = emptyList(),
    @JsonProperty("buttons") val buttons: List<TjmButton> = emptyList()
)
