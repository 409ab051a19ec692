/*
 * Collects login flags and requests a LaunchLogin navigation for each false value; true values are
 * ignored.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import kotlinx.coroutines.flow.FlowCollector

internal class LoginStateCollector<T>(
    private val onNavigationAction: (NavigationAction) -> Unit
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (!value) {
            onNavigationAction(NavigationAction.LaunchLogin)
        }
    }
}
