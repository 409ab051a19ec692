/*
 * Holds the sections that make up a seller's view of one ad, mapped from JSON by Jackson. Only the
 * header section is required. Every other section is nullable, so it can be left out of the
 * response. Several section types are shared with the buyer-bid package rather than defined here.
 */
package no.fenrivex.transactiontorget.selleraddetails

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Header
import no.fenrivex.transactiontorget.Kyc
import no.fenrivex.transactiontorget.Receipt
import no.fenrivex.transactiontorget.Support
import no.fenrivex.transactiontorget.buyerbiddetails.ProblemResolver
import no.fenrivex.transactiontorget.buyerbiddetails.SettlementProposed
import no.fenrivex.transactiontorget.buyerbiddetails.StatusTimeline
import no.fenrivex.transactiontorget.buyerbiddetails.TransactionCosts

/**
 * The JSON key "head" maps to adInfo, while every other property keeps its JSON name. Construction
 * fails if the header is null, because Kotlin rejects null for the non-null adInfo.
 */
public data class SellerAdDetailsSections(
    @JsonProperty("head") public val adInfo: Header,
    @JsonProperty("buyer") public val buyer: Person?,
    @JsonProperty("statusTimeline") public val statusTimeline: StatusTimeline?,
    @JsonProperty("costs") public val costs: TransactionCosts?,
    @JsonProperty("waitingForAccept") public val waitingForAccept: WaitingForAccept?,
    @JsonProperty("packagingInfo") public val packagingInfo: PackagingInfo?,
    @JsonProperty("support") public val support: Support?,
    @JsonProperty("receipt") public val receipt: Receipt?,
    @JsonProperty("problemResolver") public val problemResolver: ProblemResolver?,
    @JsonProperty("settlementProposed") public val settlementProposed: SettlementProposed?,
    @JsonProperty("kyc") public val kyc: Kyc?,
)
