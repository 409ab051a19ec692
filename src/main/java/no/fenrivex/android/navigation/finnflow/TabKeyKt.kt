/*
 * Gives each tab key the id of its navigation graph, and NEWAD picks between two create-ad graphs
 * according to AdInsertionMVVFeature.isSuppported() at each call.
 */
@file:JvmName("TabKeyKt")

package no.fenrivex.android.navigation.finnflow

import no.fenrivex.android.AdInsertionMVVFeature
import no.fenrivex.android.navigation.R

/**
 * Maps tab key to a tab id.
 */
fun TabKey.getTabId() = when (this) {
    TabKey.HOME -> R.id.frontpage_graph
    TabKey.NEWAD -> if (AdInsertionMVVFeature.isSuppported()) R.id.foundation_create_ad_graph else R.id.create_ad_graph
    TabKey.NOTIFICATIONS -> R.id.notification_center_graph
    TabKey.MESSAGES -> R.id.messaging_graph
    TabKey.MYPAGE -> R.id.mypage_graph
}
