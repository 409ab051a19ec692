package no.fenrivex.transactiontorget.disputev3.data

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Jackson binds each property to the JSON key of the same name. id and actions are non-null.
 */
data class SettlementSolution(
    @JsonProperty("id")
    val id: String,

    @JsonProperty("title")
    val title: String?,

    @JsonProperty("text")
    val text: String?,

    @JsonProperty("ad")
    val ad: Ad?,

    @JsonProperty("proposalPrice")
    val proposalPrice: ProposalPrice?,

    @JsonProperty("actions")
    val actions: SettlementSolutionActions
) {
    fun getNewPriceViewContentData() =
        NewPriceViewContentData(
            headlineText = title ?: "",
            summaryText = text ?: "",
            ads = AdData(
                title = ad?.title ?: "",
                price = ad?.bidString ?: "",
                originalPrice = ad?.bidString ?: "",
                imageUrl = ad?.image ?: "",
            ),
            proposals = Proposal(
                title = proposalPrice?.title ?: "",
                bid = proposalPrice?.bid ?: "",
                currency = proposalPrice?.currency ?: "",
                summaryText = proposalPrice?.summaryText ?: ""
            ),
            exitActionData = actions.actionData,
            confirmText = actions.confirm.text ?: "",
        )
}
