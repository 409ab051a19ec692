/*
 * Holds the getConfigurations response; both fields are null when the JSON omits them.
 */
package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonProperty

data class MessagingConfigurationResponse(
    @JsonProperty("imageServiceConfiguration") val imageServiceConfiguration: ImageServiceConfiguration? = null,
    @JsonProperty("pollingTime") val pollingTime: Int? = null
)
