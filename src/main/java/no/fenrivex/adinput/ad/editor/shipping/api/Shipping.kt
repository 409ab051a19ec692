/*
 * Holds the shipping section's display texts plus optional package sizes, address details and
 * providers, with Jackson naming each field in JSON.
 */
package no.fenrivex.adinput.ad.editor.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.makeoffer.api.Details

/**
 * Only checkBox has no default, so every construction must supply it; its JSON key is the plural
 * checkBoxes.
 */
data class Shipping(
    @field:JsonProperty("title") val title: String = "",
    @field:JsonProperty("text") val text: String = "",
    @field:JsonProperty("packageSizes") val packageSizes: PackageSizes? = null,
    @field:JsonProperty("address") val address: Details? = null,
    @field:JsonProperty("providers") val providers: ShippingProviders? = null,
    @field:JsonProperty("checkBoxes") val checkBox: CheckBox,
)
