/*
 * Holds one settlement option that Jackson reads from JSON keys of the same names, and maps it
 * into the content for the new-price screen.
 */
package no.fenrivex.transactiontorget.disputev3.data

import com.fasterxml.jackson.annotation.JsonProperty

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
    /**
     * Nullable text becomes empty strings, and a missing ad or proposal price leaves all of its
     * display fields empty. actions is non-null, so its action data is copied directly and only
     * the confirm text needs a default.
     */
    fun getNewPriceViewContentData() =
        NewPriceViewContentData(
            title = title ?: "",
            subTitle = text ?: "",
            adData = AdData(
                title = ad?.title ?: "",
                adPriceString = ad?.bidString ?: "",
                currentOfferHeader = ad?.bidString ?: "",
                image = ad?.image ?: "",
            ),
            proposalData = Proposal(
                title = proposalPrice?.title ?: "",
                amount = proposalPrice?.bid ?: "",
                currency = proposalPrice?.currency ?: "",
                summaryText = proposalPrice?.summaryText ?: ""
            ),
            actionData = actions.actionData,
            nextButtonTitle = actions.confirm.text ?: "",
        )
}
