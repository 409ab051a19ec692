/*
 * Sealed view results for the dispute flow: opening and hiding it, paging between its pages, and
 * recording two yes/no choices and the typed comment.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

internal sealed class DisputeResult : ViewResult {

    /**
     * Only the trade id is required; the item and user ids may be null.
     */
    data class OpenDisputeDialog(
        val tradeId: String,
        val itemId: String?,
        val userId: String?,
    ) : DisputeResult()

    object HideDisputeSheet : DisputeResult()
    object NextDisputePage : DisputeResult()
    object PreviousDisputePage : DisputeResult()
    data class SetSensitive(val selected: Boolean) : DisputeResult()
    data class SetTradeHappened(val selected: Boolean) : DisputeResult()
    data class DisputeInputUpdated(val comment: String) : DisputeResult()

}
