/*
 * One content section of a JSON response, made of optional body texts, bullets, buttons, price,
 * ribbon and title.
 */
package no.fenrivex.objectpage.motor.tjm.api

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Title
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmButton

/**
 * Lists default to empty and the rest to null, so any subset of keys parses.
 */
data class Content(
    @JsonProperty("body") val body: List<Body> = emptyList(),
    @JsonProperty("bullets") val bullets: List<String> = emptyList(),
    @JsonProperty("buttons") val buttons: List<TjmButton> = emptyList(),
    @JsonProperty("expanded") val expanded: Boolean? = null,
    @JsonProperty("price") val price: Price? = null,
    @JsonProperty("ribbon") val ribbon: Ribbon? = null,
    @JsonProperty("title") val title: Title? = null
)
