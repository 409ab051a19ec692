package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The shipping page of an ad: the ad's current choices (context), the page sections and the
 * address validation rules.
 */
data class ShippingPageResult(
    @field:JsonProperty("context") val context: ApiContext,
    @field:JsonProperty("sections") val sections: Sections,
    @field:JsonProperty("validation") val validation: Validation,
)
