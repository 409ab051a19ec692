/*
 * Builds feedback list view models from participant and trade data. Participants are sorted newest
 * feedback first and mapped one to one. Trades are sorted newest completion first. Every trade
 * that has both a current-user participant and an other-user participant adds one item to the
 * given-reviews list and one to the received-reviews list, and each item is either a finished or a
 * pending view model.
 */
package no.fenrivex.trust.feature.feedback.output.shared.viewmodel

import android.content.Context
import no.fenrivex.trust.feature.feedback.output.privatelisting.FeedbackPrivateFinishedViewModel
import no.fenrivex.trust.feature.feedback.output.privatelisting.FeedbackPrivatePendingViewModel
import no.fenrivex.trust.feature.feedback.output.privatelisting.PrivateListingViewModel
import no.fenrivex.trust.feature.feedback.output.privatelisting.Trade
import no.fenrivex.trust.feature.feedback.output.shared.model.Participant
import java.util.Date

abstract class FeedbackListItem {
    companion object {
        /**
         * Participants with no feedback, or with no givenAt, sort as the epoch and so fall to the
         * end. Ties keep their input order because the sort is stable.
         */
        @JvmStatic
        fun fromParticipantDataModel(
            context: Context,
            unsortedParticipants: List<Participant>
        ): List<FeedbackListItem> = unsortedParticipants.asSequence()
            .sortedByDescending { it.feedback?.givenAt ?: Date(0) }
            .map { FeedbackParticipantViewModel.fromDataModel(context, it, null, null, false) }
            .toList()

        @JvmStatic
        fun fromTradeDataModel(
            context: Context,
            unsortedTrades: List<Trade>
        ): PrivateListingViewModel {
            // The same epoch fallback applies here, so trades without completedAt are listed last.
            val sortedTrades =
                unsortedTrades.sortedByDescending { it.completedAt ?: Date(0) }
            // Pending and finished view models share each list.
            val openPrivateListingViewModels = mutableListOf<FeedbackListItem>()
            val finishedPrivateListingViewModels = mutableListOf<FeedbackListItem>()
            // Each trade adds exactly one item to each list or adds nothing, so both lists always
            // end up the same length.
            sortedTrades.forEach { trade ->
                val currentUser = trade.participants?.firstOrNull { it.currentUser == true }
                // A null participant list, or one that lacks either a true or a false currentUser
                // flag, skips the trade entirely. A null flag matches neither lookup.
                val otherUser = trade.participants?.firstOrNull { it.currentUser == false }
                if (currentUser != null && otherUser != null) {
                    val isComplete = currentUser.hasGivenFeedback == true &&
                            otherUser.hasGivenFeedback == true
                    // A null expiryDate counts as not expired. The check reads the device clock at
                    // call time, so the same input can give a different result later.
                    val isTradeExiredOrComplete = trade.expiryDate?.let { Date().after(it) } ?: false
                    // Example: the current user gave feedback, the other has not, and the expiry
                    // passed yesterday. isComplete is false, but hasCompleted is true.
                    val hasCompleted = isComplete || isTradeExiredOrComplete

                    // The current user's side of the trade
                    if (currentUser.hasGivenFeedback == true) {
                        // This item goes to givenReviews and is finished as soon as the current
                        // user has given feedback, whatever the other side has done.
                        finishedPrivateListingViewModels.add(
                            FeedbackPrivateFinishedViewModel.fromDataModel(
                                context,
                                trade = trade,
                                tradeClosed = hasCompleted,
                                participantFeedback = currentUser,
                                participantTrade = otherUser,
                                dispute = otherUser.dispute
                            )
                        )
                    } else {
                        finishedPrivateListingViewModels.add(
                            FeedbackPrivatePendingViewModel.fromDataModel(
                                context,
                                trade = trade,
                                tradeClosed = hasCompleted,
                                participantFeedback = currentUser,
                                participantTrade = otherUser,
                                dispute = otherUser.dispute
                            )
                        )
                    }

                    // The other participant's side of the trade
                    if (otherUser.hasGivenFeedback == true && hasCompleted) {
                        // The other side shows as finished only when they gave feedback and the
                        // trade is complete or expired. Example: the other gave feedback, the
                        // current user has not, and the expiry is still ahead. hasCompleted is
                        // then false, so a pending item is added instead.
                        openPrivateListingViewModels.add(
                            FeedbackPrivateFinishedViewModel.fromDataModel(
                                context,
                                trade = trade,
                                tradeClosed = hasCompleted,
                                participantFeedback = otherUser,
                                participantTrade = currentUser,
                                dispute = otherUser.dispute
                            )
                        )
                    } else {
                        openPrivateListingViewModels.add(
                            FeedbackPrivatePendingViewModel.fromDataModel(
                                context,
                                trade = trade,
                                tradeClosed = hasCompleted,
                                participantFeedback = otherUser,
                                participantTrade = currentUser,
                                dispute = otherUser.dispute
                            )
                        )
                    }
                }
            }

            // The open list becomes receivedReviews and the finished list becomes givenReviews.
            return PrivateListingViewModel(
                receivedReviews = openPrivateListingViewModels,
                givenReviews = finishedPrivateListingViewModels
            )
        }
    }
}
