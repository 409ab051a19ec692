/*
 * Supplies the message count by passing on the unread counter manager's count stream unchanged,
 * holding no state itself.
 */
package no.fenrivex.messaging

import io.reactivex.Observable
import no.fenrivex.android.bottombar.events.badge.providers.MessageCountProvider
import no.fenrivex.nmpmessaging.MessagingUnreadCounterManager

class MessageCountProviderImpl(
    private val unreadCounterManager: MessagingUnreadCounterManager,
) : MessageCountProvider {
    override fun getCount(): Observable<Int> = unreadCounterManager.count
}
