/*
 * Navigation requests from the feedback screen, which the UI layer carries out.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

sealed interface NavigationAction : FeedbackEvent {
    data class OpenUrl(val url: String) : NavigationAction
    data object Close : NavigationAction
    data object LaunchLogin: NavigationAction
}
