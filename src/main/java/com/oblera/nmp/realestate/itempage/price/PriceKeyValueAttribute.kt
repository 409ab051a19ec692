/*
 * One titled price detail, read from JSON title and value keys.
 */
package com.oblera.nmp.realestate.itempage.price

import com.fasterxml.jackson.annotation.JsonProperty

data class PriceKeyValueAttribute(
	@JsonProperty("title") val title: String,
	@JsonProperty("value") val value: String
)
