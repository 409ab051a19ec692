/*
 * Lists the settings-area destinations as stateless singleton objects, so each screen is one
 * shared instance that can be compared by identity.
 */
package no.fenrivex.mypage.navigation

import no.fenrivex.android.navigation.NavigationDestination

/**
 * Being sealed, every implementation must sit in this module and package, so a when over
 * SettingsScreens can be exhaustive.
 */
sealed interface SettingsScreens : NavigationDestination {
    object Settings : SettingsScreens
    object Debug : SettingsScreens
    object About : SettingsScreens
    object ThirdPartyLibraries : SettingsScreens

    object MyPage : SettingsScreens

    object PrivacySettings : SettingsScreens
    object JobProfileNew : SettingsScreens
    object MyAds : SettingsScreens
    object SavedSearches : SettingsScreens
    object ContentCardEditor : SettingsScreens
    object NotificationSettings : SettingsScreens
    object HybridViewDemo : SettingsScreens
    object PrivateFeedbackList : SettingsScreens
    object FollowedUsers : SettingsScreens
    object FollowSettings : SettingsScreens
}
