/*
 * Inner section of a providers response, mapping the providers key to ShippingProviders.
 */
package no.fenrivex.adinput.ad.editor.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class ProvidersResponseSection(
    @field:JsonProperty("providers") val providers: ShippingProviders
)
