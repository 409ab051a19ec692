/*
 * Jackson reads a JSON object's email field into this holder and ignores any other fields.
 */
package no.fenrivex.messaging

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ContactDto(
	@JsonProperty("email")
	val email : String?
)
