/*
 * Gives the debug screen its navigation directions by handing each call straight to the matching
 * MypageGraphDirections function. This lets the debug screen open the same destinations as the
 * rest of the my-page graph. The private constructor leaves the companion object as the only entry
 * point.
 */
package no.fenrivex.mypage

import androidx.navigation.NavDirections
import com.oblera.nmp.MypageGraphDirections

class DebugFragmentDirections private constructor() {
  companion object {
    /**
     * The tab position is passed through unchanged.
     */
    fun toMyTransactions(tabPosition: Int): NavDirections =
        MypageGraphDirections.toMyTransactions(tabPosition)

    fun toFavoriteFolders(): NavDirections = MypageGraphDirections.toFavoriteFolders()

    fun toAbout(): NavDirections = MypageGraphDirections.toAbout()

    fun toPrivacySettings(): NavDirections = MypageGraphDirections.toPrivacySettings()

    /**
     * The graph also has a route back to the debug screen itself.
     */
    fun toDebug(): NavDirections = MypageGraphDirections.toDebug()

    fun toHybridViewDemo(): NavDirections = MypageGraphDirections.toHybridViewDemo()

    fun toContentCardEditor(): NavDirections = MypageGraphDirections.toContentCardEditor()

    fun toNotificationSettings(): NavDirections = MypageGraphDirections.toNotificationSettings()

    fun toFollowPage(): NavDirections = MypageGraphDirections.toFollowPage()

    fun toFollowSettings(): NavDirections = MypageGraphDirections.toFollowSettings()

    fun toCustomerServiceChat(): NavDirections = MypageGraphDirections.toCustomerServiceChat()

    fun toFoundationMyAdsGraph(): NavDirections = MypageGraphDirections.toFoundationMyAdsGraph()
  }
}
