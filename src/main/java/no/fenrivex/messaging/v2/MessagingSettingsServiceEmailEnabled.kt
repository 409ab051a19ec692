/*
 * Jackson-mapped response body; emailEnabled stays null when the JSON omits it.
 */
package no.fenrivex.messaging.v2

import com.fasterxml.jackson.annotation.JsonProperty

data class MessagingSettingsServiceEmailEnabled(

    @JsonProperty("emailEnabled")
    val emailEnabled: Boolean? = null
)
