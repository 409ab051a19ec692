/*
 * Sealed view results that either open the delete-review sheet for one trade id or hide it.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

internal sealed class DeleteReviewResult : ViewResult {
    data class ShowDeleteReviewSheet(val tradeId: String) : DeleteReviewResult()
    object HideDeleteReviewSheet : DeleteReviewResult()
}
