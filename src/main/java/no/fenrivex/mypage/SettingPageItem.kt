/*
 * Describes one settings row: its id, title resource and optional description, web target and text
 * title. The icon and whether the row is native are both derived from the id.
 */
package no.fenrivex.mypage

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class SettingPageItem(
    override val id: SettingsPageItemId,
    @StringRes override val title: Int,
    override val description: String? = null,
    override val webUrl: WebUrl? = null,
    override val titleString: String? = null
) : SettingsItem {
    /**
     * This when has no else branch, so it must name every SettingsPageItemId; adding a constant
     * fails to compile until it is given an icon here.
     */
    @DrawableRes override val icon: Int = when (id) {
        SettingsPageItemId.PAYMENT -> R.drawable.ic_mypage_payment
        SettingsPageItemId.DEBUG_MENU -> R.drawable.ic_mypage_debug_menu
        SettingsPageItemId.SECURITY -> R.drawable.ic_mypage_security
        SettingsPageItemId.PRIVACY -> R.drawable.ic_mypage_privacy_statement
        SettingsPageItemId.CUSTOMER_SERVICE -> R.drawable.ic_mypage_customer_service
        SettingsPageItemId.ABOUT -> R.drawable.ic_mypage_about_app
        SettingsPageItemId.NOTIFICATIONS -> R.drawable.ic_mypage_notification
        SettingsPageItemId.APPEARANCE -> R.drawable.ic_mypage_darkmode
        SettingsPageItemId.EXPERIMENTAL -> R.drawable.ic_mypage_beta_testing
        SettingsPageItemId.FOLLOW -> R.drawable.ic_mypage_follow_page

    }
    val iconDescription: Nothing? = null
    /**
     * Only PAYMENT, SECURITY and CUSTOMER_SERVICE are non-native, and they are exactly the rows
     * SettingsItemSource gives a webUrl.
     */
    override val isNative = when (id) {
        SettingsPageItemId.PAYMENT -> false
        SettingsPageItemId.SECURITY -> false
        SettingsPageItemId.CUSTOMER_SERVICE -> false
        else -> true
    }
}
