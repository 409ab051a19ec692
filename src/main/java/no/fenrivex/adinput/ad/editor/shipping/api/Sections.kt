/*
 * Groups the head, shipping, delivery options, navigation and terms of service sections, each
 * bound to its JSON key.
 */
package no.fenrivex.adinput.ad.editor.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.TermsOfService

data class Sections(
    @field:JsonProperty("head") val head: Head,
    @field:JsonProperty("shipping") val shipping: Shipping? = null,
    @field:JsonProperty("deliveryOptions") val deliveryOptions: DeliveryOptions,
    @field:JsonProperty("navigation") val navigation: Navigation,
    @field:JsonProperty("termsOfService") val termsOfService: TermsOfService
)
