/*
 * Ties Braze content card updates to a lifecycle. On create it subscribes, forwards every updated
 * card list to the repository, and then asks Braze for a refresh. On destroy it removes that
 * subscription. The subscriber is kept in a field so the same instance can be unsubscribed later.
 */
package no.fenrivex.braze

import android.app.Application

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.braze.Braze
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber

import no.fenrivex.android.Feature
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository

class BrazeContentCardController(
    private val contentCardRepository: ContentCardRepository,
    private val application: Application
) : DefaultLifecycleObserver {
    private var contentCardsUpdatedSubscriber: IEventSubscriber<ContentCardsUpdatedEvent>? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        subscribeToContentCards()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        Braze.getInstance(application).removeSingleSubscription(contentCardsUpdatedSubscriber, ContentCardsUpdatedEvent::class.java)
    }

    private fun subscribeToContentCards() {
        // Removes any earlier subscriber first, so a second onCreate does not leave two listeners
        // registered.
        Braze.getInstance(application).removeSingleSubscription(contentCardsUpdatedSubscriber, ContentCardsUpdatedEvent::class.java)
        // When the feature flag disables content cards, nothing is subscribed and no refresh is
        // requested.
        if (Feature.DISABLE_CONTENT_CARD.isSupported()) {
            return
        }
        val subscriber: IEventSubscriber<ContentCardsUpdatedEvent> = IEventSubscriber { event: ContentCardsUpdatedEvent ->
            contentCardRepository.onCardsUpdated(
                event.allCards
            )
        }
        Braze.getInstance(application).subscribeToContentCardsUpdates(subscriber)
        contentCardsUpdatedSubscriber = subscriber
        Braze.getInstance(application).requestContentCardsRefresh(true)
    }
}
