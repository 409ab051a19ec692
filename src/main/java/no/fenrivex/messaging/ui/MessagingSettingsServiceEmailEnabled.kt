/*
 * Carries an optional emailEnabled flag from JSON, defaulting to null.
 */
package no.fenrivex.messaging.ui

import com.fasterxml.jackson.annotation.JsonProperty

data class MessagingSettingsServiceEmailEnabled(
    @JsonProperty("emailEnabled") val emailEnabled: Boolean? = null
)
