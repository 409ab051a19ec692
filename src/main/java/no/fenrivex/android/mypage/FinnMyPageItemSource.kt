/*
 * Reports every MyPageItem as supported, ignoring the item's contents entirely.
 */
package no.fenrivex.android.mypage

import no.fenrivex.mypage.MyPageItem
import no.fenrivex.mypage.MyPageItemSource

class FinnMyPageItemSource : MyPageItemSource {
    override fun isItemSupported(item: MyPageItem): Boolean = true
}
