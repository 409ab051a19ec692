package no.fenrivex.android.navigation

import no.fenrivex.android.navigation.finnflow.TabKey

/**
 * A back stack to show in one bottom bar tab: the screens in order, the last one on top.
 *
 * @param targetNavGraphId a destination (a nested graph) popped, inclusive, before switching to
 * the tab, so the history is shown from a fresh start of it.
 */
class NavigationHistory(
    screens: List<NavigationDestination>,
    tabKey: TabKey,
    targetNavGraphId: Int? = null,
) {
    val stack: List<NavigationDestination> = screens

    val tab: TabKey = tabKey

    val destinationIdToDrop: Int? = targetNavGraphId
}
