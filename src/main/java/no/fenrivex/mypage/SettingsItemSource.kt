/*
 * Builds the rows of the settings page in a fixed display order. It then drops some rows by login
 * state and feature toggles.
 */
package no.fenrivex.mypage

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles

class SettingsItemSource {

    /**
     * Builds a new list on each call, so web server values and toggle states are read at call
     * time.
     */
    fun getMyItems(loggedIn: Boolean) = getAvailableItems(loggedIn)

    /**
     * The order written here is the order that survives filtering. For example, a logged-out user
     * with both toggles off gets PAYMENT, SECURITY, ABOUT, PRIVACY, CUSTOMER_SERVICE, APPEARANCE
     * and EXPERIMENTAL, which is 7 of the 10 rows.
     */
    private fun getAvailableItems(loggedIn: Boolean) = listOf(
        SettingPageItem(
            id = SettingsPageItemId.NOTIFICATIONS,
            title = R.string.notifications
        ),
        SettingPageItem(
            id = SettingsPageItemId.PAYMENT,
            title = R.string.mypage_payment,
            webUrl = WebUrl.Link(AppEnvironment.webServer + "my-page/user-payments")
        ),
        SettingPageItem(
            id = SettingsPageItemId.SECURITY,
            title = R.string.mypage_security,
            webUrl = WebUrl.Link(AppEnvironment.webServer + "my-page/security")
        ),
        SettingPageItem(
            id = SettingsPageItemId.FOLLOW,
            title = R.string.mypage_follow_settings,
        ),
        SettingPageItem(
            id = SettingsPageItemId.ABOUT,
            title = R.string.mypage_about_the_app
        ),
        SettingPageItem(
            id = SettingsPageItemId.PRIVACY,
            title = R.string.mypage_privacy_settings
        ),
        SettingPageItem(
            id = SettingsPageItemId.CUSTOMER_SERVICE,
            title = R.string.mypage_customer_support,
            webUrl = WebUrl.Resource(no.fenrivex.dna.R.string.brand_help_center_base_url)
        ),
        SettingPageItem(
            id = SettingsPageItemId.DEBUG_MENU,
            title = R.string.mypage_debug_settings
        ),
        SettingPageItem(
            id = SettingsPageItemId.APPEARANCE,
            title = R.string.setting_theme_title
        ),
        SettingPageItem(
            id = SettingsPageItemId.EXPERIMENTAL,
            title = R.string.setting_beta_tester_title
        )
    ).filter { item ->
        when (item.id) {
            SettingsPageItemId.DEBUG_MENU -> FeatureToggles.supports(Feature.DEBUGBUTTON)
            // Notifications appear only for logged-in users.
            SettingsPageItemId.NOTIFICATIONS -> loggedIn
            // Privacy is the reverse of notifications: it appears only when logged out. So a
            // logged-in user with both toggles on sees 9 rows.
            SettingsPageItemId.PRIVACY -> !loggedIn
            // Follow needs both a login and the ENABLE_FOLLOW toggle.
            SettingsPageItemId.FOLLOW -> loggedIn && FeatureToggles.supports(Feature.ENABLE_FOLLOW)
            else -> true
        }
    }
}
