package no.fenrivex.messaging

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * An ad with the contact persons listed on it, in the order the ad shows them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdDWithContacts(
    @JsonProperty("contacts")
    val contacts: List<ContactDto> = emptyList()
)
