/*
 * Groups the page models of the offer flow as read from JSON; contactDetails and delivery are
 * non-null, while the other five pages are nullable.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The properties bidPage and deliveryPage read the differently named JSON keys bid and delivery.
 */
@StabilityInferred(parameters = 1)
data class Pages(
    @JsonProperty("bid")
    val bidPage: BidPage?,
    @JsonProperty("contactDetails")
    val contactDetails: ContactDetailsPage,
    @JsonProperty("delivery")
    val deliveryPage: DeliveryPage,
    @JsonProperty("shipping")
    val shipping: ShippingPage?,
    @JsonProperty("insurance")
    val insurance: InsurancePage?,
    @JsonProperty("summary")
    val summary: SummaryPage?,
    @JsonProperty("voucher")
    val voucher: VoucherPage?
)
