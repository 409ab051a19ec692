/*
 * Jackson binds each property through its backing field to the listed JSON key; note that checkBox
 * is read from "checkBoxes".
 */
package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Details

/**
 * Only title, text, packageSizes, address and providers have defaults; checkBox and nameAndNumber
 * are non-null, and sellFaster, buyNow and sellingOptions accept null, but all five must still be
 * passed to the constructor.
 */
data class Shipping(
    @field:JsonProperty("title") val title: String = "",
    @field:JsonProperty("text") val text: String = "",
    @field:JsonProperty("packageSizes") val packageSizes: PackageSizes? = null,
    @field:JsonProperty("address") val address: Details? = null,
    @field:JsonProperty("providers") val providers: ShippingProviders? = null,
    @field:JsonProperty("checkBoxes") val checkBox: CheckBox,
    @field:JsonProperty("nameAndNumber") val nameAndNumber: NameAndNumber,
    @field:JsonProperty("sellFaster") val sellFaster: SellFaster?,
    @field:JsonProperty("buyNow") val buyNow: BuyNow?,
    @field:JsonProperty("sellingOptions") val sellingOptions: SellingOptions?
)
