package com.oblera.nmp

import no.fenrivex.android.Feature
import no.fenrivex.mypage.MyPageItem
import no.fenrivex.mypage.MyPageItemId
import no.fenrivex.mypage.MyPageItemSource

class NmpMyPagesItemSource : MyPageItemSource {

    /**
     * Checks if a feature should be visible
     *
     * @param item [MyPageItem]
     * @return - true if feature enabled
     */
    override fun isItemSupported(item: MyPageItem): Boolean {
        // Only the follow page depends on a feature flag; every other item is always shown.
        return when (item.id) {
            MyPageItemId.FOLLOW_PAGE -> Feature.ENABLE_FOLLOW.isSupported()
            else -> true
        }
    }
}
