/*
 * Holds an ad id and an edit flag read from JSON.
 */
package com.oblera.nmp.foundation.adinput.admodel.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Parameters(
@JsonProperty("adId")
val adId: String,
@JsonProperty("editMode")
val editMode: Boolean
)
