/*
 * Immutable snapshot of the dispute review screen, keyed by trade, ad and user ids.
 */
package no.fenrivex.android.profile.feedback.dispute.ui

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class DisputeReviewState(
    val tradeToken: String,
    val adId: String,
    val userId: String,
    val loading: Boolean = false,
    val sensitive: Boolean? = null,
    val tradeHappened: Boolean? = null,
    val comment: String = "",
    val page: DisputeReviewPage = DisputeReviewPage.LandingPage,
)
