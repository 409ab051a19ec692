/*
 * Reads a proposed settlement's title, text and optional approve, decline and cancel actions from
 * JSON, and turns them into SettlementRequestViewContentData.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.ActionData
import no.fenrivex.transactiontorget.disputev3.data.SettlementRequestViewContentData

data class SettlementProposed(
    @JsonProperty("title")
    val title: String,
    @JsonProperty("text")
    val text: String,
    @JsonProperty("actions")
    val actions: SettlementProposedActions,
){
    /**
     * Rebuilt on every read, with text becoming the description; each missing action or
     * confirmation falls back to an empty button title and a default ActionData(), so with only
     * approve present, decline and cancel get "" titles and ActionData().
     */
    val settlementRequestViewContentData get() = SettlementRequestViewContentData(
        title = title,
        description = text,
        approveRequestButtonTitle = actions.approve?.text ?: "",
        declineRequestButtonTitle = actions.decline?.text ?: "",
        cancelRequestButtonTitle = actions.cancel?.text ?: "",
        approveActionData = actions.approve?.confirmation?.actionData ?: ActionData(),
        declineActionData =  actions.decline?.confirmation?.actionData ?: ActionData(),
        cancelActionData = actions.cancel?.confirmation?.actionData ?: ActionData()
    )
}
