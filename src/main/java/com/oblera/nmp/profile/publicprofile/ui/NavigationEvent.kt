/*
 * A closed set of navigation targets that also count as profile results; the profile and item page
 * targets carry their user or item id.
 */
package com.oblera.nmp.profile.publicprofile.ui

sealed interface NavigationEvent : PublicProfileResult {
    data object NavigateUp : NavigationEvent
    data class NavigateToProfilePage(val userId: String) : NavigationEvent
    data class NavigateToItemPage(val itemId: String) : NavigationEvent
    data object NavigateToEidVerification : NavigationEvent
}
