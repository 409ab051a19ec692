package no.fenrivex.android.bottombar.events.badge.providers

import io.reactivex.Observable

/**
 * The number of unread conversations, for the messages tab badge.
 */
interface MessageCountProvider {
    fun getCount(): Observable<Int>
}
