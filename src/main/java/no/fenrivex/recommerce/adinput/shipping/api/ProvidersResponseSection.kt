/*
 * Maps the JSON "providers" key to a ShippingProviders value, which is reached through
 * ProvidersResponse.sections.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class ProvidersResponseSection(
    @field:JsonProperty("providers")
    val providers: ShippingProviders
)
