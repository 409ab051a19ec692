/*
 * Describes one My Page entry as a SettingsItem. Its icon and its native flag are both derived
 * from the id alone when the item is created.
 */
package no.fenrivex.mypage

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import no.fenrivex.styles.R as StylesR

data class MyPageItem(
    override val id: MyPageItemId,
    @StringRes override val title: Int,
    override val description: String? = null,
    override val titleString: String? = null,
    override val webUrl: WebUrl? = null,
    val isEnabled: Boolean = true // Is item enabled or dimmed
) : SettingsItem {

    @DrawableRes
    override val icon: Int? = when (id) {
        MyPageItemId.MY_ADS -> R.drawable.ic_mypage_my_ads
        MyPageItemId.FAVORITES -> StylesR.drawable.ic_stat_item_heart_24dp
        MyPageItemId.SAVED_SEARCHES -> R.drawable.ic_mypage_saved_searches
        MyPageItemId.TRUST_REVIEWS -> R.drawable.ic_mypage_trust_reviews
        MyPageItemId.FIKS_FERDIG -> R.drawable.ic_mypage_fiks_ferdig
        MyPageItemId.PRIVACY -> R.drawable.ic_mypage_privacy_statement
        MyPageItemId.SETTINGS -> R.drawable.ic_mypage_settings
        MyPageItemId.LOGOUT -> R.drawable.ic_mypage_sign_out
        MyPageItemId.JOB_CANDIDATE_PROFILE -> R.drawable.ic_mypage_candidate_profile
        MyPageItemId.FOLLOW_PAGE -> R.drawable.ic_mypage_follow_page
        MyPageItemId.REWARDS_CENTER -> StylesR.drawable.ic_stat_item_reward_center
        MyPageItemId.UNKNOWN -> null
    }
    /**
     * This has no declared type, so Kotlin infers Nothing? and it can only ever hold null.
     */
    val iconDescription = null
    /**
     * False only for UNKNOWN; every listed id counts as native.
     */
    override val isNative = id != MyPageItemId.UNKNOWN
}
