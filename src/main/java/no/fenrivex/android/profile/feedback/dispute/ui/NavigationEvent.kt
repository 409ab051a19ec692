/*
 * One-off outcomes that the dispute review flow hands to navigation, each carrying just the ids
 * its destination needs.
 */
package no.fenrivex.android.profile.feedback.dispute.ui

import androidx.compose.runtime.internal.StabilityInferred

sealed interface NavigationEvent {
    @StabilityInferred(parameters = 0)
    object Error : NavigationEvent
    @StabilityInferred(parameters = 0)
    data class Disputed(val wasDispute: Boolean) : NavigationEvent
    @StabilityInferred(parameters = 0)
    object Close : NavigationEvent
    @StabilityInferred(parameters = 0)
    data class OpenConversation(val adId: String, val userId: String) : NavigationEvent
    @StabilityInferred(parameters = 0)
    data class OpenReply(val tradeToken: String) : NavigationEvent
}
