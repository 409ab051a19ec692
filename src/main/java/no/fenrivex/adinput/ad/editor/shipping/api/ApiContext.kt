/*
 * Carries an ad's delivery settings as JSON fields: its id, the default and chosen shipping and
 * meetup flags, the package size, the shipping products and the address autocomplete flag.
 */
package no.fenrivex.adinput.ad.editor.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class ApiContext(
    @field:JsonProperty("adId")
    val adId: Int = -1,
    @field:JsonProperty("defaultShipping")
    val defaultShipping: Boolean = false,
    @field:JsonProperty("defaultMeetup")
    val defaultMeetup: Boolean = false,
    @field:JsonProperty("shipping")
    val shipping: Boolean = false,
    @field:JsonProperty("meetup")
    val meetup: Boolean = false,
    @field:JsonProperty("packageSize")
    val packageSize: String? = null,
    @field:JsonProperty("shippingProducts")
    val shippingProducts: List<String>,
    @field:JsonProperty("addressAutoComplete")
    val addressAutoComplete: Boolean
)
