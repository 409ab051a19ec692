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
     * Any missing action, or one without a confirmation, falls back to an empty label and a
     * default ActionData(). The view data is always fully populated even when the payload omits a
     * button.
     */
    fun getSettlementRequestViewContentData() = SettlementRequestViewContentData(
        title = title,
        description = text,
        approveBtnLabel = actions.approve?.text ?: "",
        rejectBtnLabel = actions.decline?.text ?: "",
        cancelBtnLabel = actions.cancel?.text ?: "",
        approveBtnActionData = actions.approve?.confirmation?.actionData ?: ActionData(),
        rejectBtnActionData =  actions.decline?.confirmation?.actionData ?: ActionData(),
        cancelBtnActionData = actions.cancel?.confirmation?.actionData ?: ActionData()
    )
}
