/*
 * Builds the my page graph's global actions as NavDirections. Most are argument-less
 * ActionOnlyNavDirections, and only the transactions action carries a value, through
 * ToMyTransactions.
 */
package com.oblera.nmp

import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The global actions of the my page graph.
 */
class MypageGraphDirections private constructor() {
    data class ToMyTransactions(val tabPosition: Int) : NavDirections {
        override val actionId: Int = R.id.toMyTransactions

        /**
         * tabPosition is always written under its key, including the -1 default.
         */
        override val arguments
            get() = bundleOf("tabPosition" to tabPosition)
    }

    companion object {
        /**
         * Each of these actions carries only an id, and its destination gets an empty argument
         * Bundle.
         */
        fun toAbout(): NavDirections = ActionOnlyNavDirections(R.id.toAbout)

        fun toContentCardEditor(): NavDirections = ActionOnlyNavDirections(R.id.toContentCardEditor)

        fun toCustomerServiceChat(): NavDirections = ActionOnlyNavDirections(R.id.toCustomerServiceChat)

        fun toDebug(): NavDirections = ActionOnlyNavDirections(R.id.toDebug)

        fun toFavoriteFolders(): NavDirections = ActionOnlyNavDirections(R.id.toFavoriteFolders)

        fun toFollowPage(): NavDirections = ActionOnlyNavDirections(R.id.toFollowPage)

        fun toFollowSettings(): NavDirections = ActionOnlyNavDirections(R.id.toFollowSettings)

        /**
         * This uses the same R.id.toFoundationMyAdsGraph action id as the create ad graph's
         * function of the same name.
         */
        fun toFoundationMyAdsGraph(): NavDirections = ActionOnlyNavDirections(R.id.toFoundationMyAdsGraph)

        fun toHybridViewDemo(): NavDirections = ActionOnlyNavDirections(R.id.toHybridViewDemo)

        /**
         * When no tab is given, tabPosition is -1.
         */
        fun toMyTransactions(tabPosition: Int = -1): NavDirections = ToMyTransactions(tabPosition)

        fun toNotificationSettings(): NavDirections = ActionOnlyNavDirections(R.id.toNotificationSettings)

        fun toPrivacySettings(): NavDirections = ActionOnlyNavDirections(R.id.toPrivacySettings)
    }
}
