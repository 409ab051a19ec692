package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.ShipItInfo
import no.fenrivex.transactiontorget.TermsOfService

/**
 * The sections of the shipping page. shipping is absent when the ad cannot be shipped.
 */
data class Sections(
    @field:JsonProperty("head") val head: Head,
    @field:JsonProperty("shipping") val shipping: Shipping? = null,
    @field:JsonProperty("deliveryOptions") val deliveryOptions: DeliveryOptions,
    @field:JsonProperty("meetup") val meetup: DeliveryOption = DeliveryOption(),
    @field:JsonProperty("navigation") val navigation: Navigation,
    @field:JsonProperty("termsOfService") val termsOfService: TermsOfService,
    @field:JsonProperty("shipItInfo") val shipItInfo: ShipItInfo,
)
