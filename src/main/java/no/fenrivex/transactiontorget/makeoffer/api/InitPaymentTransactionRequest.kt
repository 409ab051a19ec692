/*
 * Holds the request body for starting a payment on one ad, which Jackson turns into JSON using the
 * name given in each @JsonProperty annotation.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonProperty

data class InitPaymentTransactionRequest(
    @field:JsonProperty("adId")
    val adId: Long,

    @field:JsonProperty("bid")
    var bidAmount: Int? = null,

    @field:JsonProperty("total")
    val totalAmount: Double,

    @field:JsonProperty("address")
    var address: String? = null,

    @field:JsonProperty("streetName")
    var streetName: String? = null,

    @field:JsonProperty("streetNo")
    var streetNumber: String? = null,

    @field:JsonProperty("postalCode")
    var postalCode: String,

    @field:JsonProperty("city")
    var city: String,

    @field:JsonProperty("buyerName")
    var fullName: String,

    @field:JsonProperty("buyerPhoneNumber")
    var mobilePhone: String,

    @field:JsonProperty("houseType")
    var houseType: String? = null,

    @field:JsonProperty("floorType")
    var floorType: String? = null,

    @field:JsonProperty("floorNo")
    var floorNo: String? = null,

    @field:JsonProperty("flatNo")
    var flatNo: String? = null,

    @field:JsonProperty("deliveryPointId")
    var deliveryPointId: String? = null,

    @field:JsonProperty("paymentMethod")
    var paymentMethod: String,

    @field:JsonProperty("client")
    val client: String = "ANDROID",

    @field:JsonProperty("product")
    var shippingProduct: String?,

    @field:JsonProperty("insuranceProducts")
    var insuranceProducts: List<String>?,

    @field:JsonProperty("saveAddress")
    var saveAddress: Boolean? = null,

    @field:JsonProperty("message")
    var message: String? = null,

    @field:JsonProperty("voucherCode")
    var voucherCode: String? = null,

    @field:JsonProperty("doorstepDelivery")
    var doorstepDelivery: Boolean? = null,

    @field:JsonProperty("servicePointId")
    var servicePointId: String? = null,

    @field:JsonProperty("buyNow")
    var buyNow: Boolean? = false,
)
