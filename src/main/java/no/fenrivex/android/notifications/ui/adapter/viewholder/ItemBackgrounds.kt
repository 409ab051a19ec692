package no.fenrivex.android.notifications.ui.adapter.viewholder

import no.fenrivex.android.notifications.R

/**
 * Row backgrounds of read and unread notifications; unread rows are tinted.
 */
internal val BACKGROUND_READ: Int = R.drawable.notification_item_background_read
internal val BACKGROUND_UNREAD: Int = R.drawable.notification_item_background_unread
