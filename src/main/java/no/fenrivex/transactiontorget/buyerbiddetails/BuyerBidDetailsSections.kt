/*
 * Holds the sections of a buyer's bid details view as one Jackson-mapped data class. Header,
 * seller and status timeline are non-nullable and so required, while every other section is
 * nullable and may be null when it does not apply.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Header
import no.fenrivex.transactiontorget.Support
import no.fenrivex.transactiontorget.selleraddetails.Person

data class BuyerBidDetailsSections(
    @JsonProperty("head") val adInfo: Header,
    @JsonProperty("seller") val sellerInfo: Person,
    @JsonProperty("statusTimeline") val statusTimeline: StatusTimeline,
    @JsonProperty("costs") val costs: TransactionCosts?,
    @JsonProperty("cancelBid") val cancelBid: CancelBid?,
    @JsonProperty("approveItem") val approveItem: ApproveItemSection?,
    @JsonProperty("problemWithItem") val problemWithItem: ProblemWithItem?,
    @JsonProperty("startDispute") val startDispute: StartDispute?,
    @JsonProperty("insurance") val insurance: InsuranceInfoBox?,
    @JsonProperty("itemDelivered") val itemDelivered: ItemDelivered?,
    @JsonProperty("problemResolver") val problemResolver: ProblemResolver?,
    @JsonProperty("settlementProposed") val settlementProposed: SettlementProposed?,
    @JsonProperty("support") val support: Support?
)
