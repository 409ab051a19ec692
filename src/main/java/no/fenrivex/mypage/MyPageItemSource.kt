/*
 * Supplies the My Page menu as a list of sections, where each implementation decides which entries
 * appear through isItemSupported.
 */
package no.fenrivex.mypage

interface MyPageItemSource {
    fun isItemSupported(item: MyPageItem): Boolean

    /**
     * Lists the ten entries in a fixed order and drops each one isItemSupported rejects. The
     * remaining entries are wrapped as a single section, so the outer list always has exactly one
     * element, which may be empty. FOLLOW_PAGE is kept when supported, but it is dimmed.
     */
    fun getMyItems(): List<List<MyPageItem>> =
        listOf(
            MyPageItem(MyPageItemId.MY_ADS, R.string.mypage_my_ads),
            MyPageItem(MyPageItemId.SAVED_SEARCHES, R.string.mypage_saved_searches),
            MyPageItem(MyPageItemId.FAVORITES, R.string.mypage_favorites),
            MyPageItem(MyPageItemId.TRUST_REVIEWS, R.string.mypage_my_reviews),
            MyPageItem(MyPageItemId.JOB_CANDIDATE_PROFILE, R.string.mypage_candidate_profile),
            MyPageItem(MyPageItemId.FIKS_FERDIG, R.string.mypage_transactions_overview),
            MyPageItem(MyPageItemId.FOLLOW_PAGE, R.string.mypage_follow_page, isEnabled = false),
            MyPageItem(MyPageItemId.SETTINGS, R.string.mypage_settings),
            MyPageItem(MyPageItemId.PRIVACY, R.string.mypage_privacy_settings),
            MyPageItem(MyPageItemId.LOGOUT, R.string.mypage_logout)
        ).filter { isItemSupported(it) }.run { listOf(this) }
}
