/*
 * Ad id and edit flag, read from JSON "adId" and "editMode".
 */
package no.fenrivex.adinput.ad.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Parameters(
    @JsonProperty("adId")
    val adId: String,
    @JsonProperty("editMode")
    val editMode: Boolean,
)
