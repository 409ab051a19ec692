package no.fenrivex.transactiontorget.makeoffer.api

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Actions

/**
 * Data class containing sections of the summary
 *
 * @property head The head section of the summary.
 * @property ad The ad section of the summary.
 * @property fees The fees section of the summary.
 * @property delivery The delivery section of the summary.
 * @property shipping The shipping section of the summary.
 * @property insurance The insurance section of the summary, if present.
 * @property payment The payment section of the summary.
 * @property actions The actions section of the summary.
 * @property addVoucher The section for adding a voucher, if present.
 * @property voucher The voucher section of the summary, if present.
 */
@StabilityInferred(parameters = 1)
data class SummarySections(
    @JsonProperty("head") val head: Head,
    @JsonProperty("ad") val ad: Ad,
    @JsonProperty("fees") val fees: Fees,
    @JsonProperty("delivery") val delivery: Delivery,
    @JsonProperty("shipping") val shipping: Shipping,
    @JsonProperty("insurance") val insurance: Insurance?,
    @JsonProperty("payment") val payment: Payment,
    @JsonProperty("actions") val actions: Actions?,
    @JsonProperty("addVoucher") val addVoucher: Voucher?,
    @JsonProperty("voucher") val voucher: VoucherSections?
)
