/*
 * Defines a navigation screen for one search notification's details, which Jackson rebuilds
 * through the annotated primary constructor from its serialized state field. declare puts that
 * state into the screen's scope. The presenter is looked up from the same scope lazily, so the
 * lookup runs on first access rather than during construction. The resulting wrapper is reused for
 * every getPresenterInstance call.
 */
package no.fenrivex.notificationcenter

import android.content.Context

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter

/**
 * Screen to view search notification details
 */
class NotificationDetailScreen @JsonCreator constructor(
    @field:JsonProperty val state: NotificationDetailState
) : Screen<NotificationDetailView, NotificationDetailScreen, ViewPresenter<NotificationDetailView, NotificationDetailScreen>>() {

    /**
     * Builds a fresh state from the three ids. Deserialization goes through the primary
     * constructor instead.
     */
    constructor(
        searchId: Long,
        firstItemId: Long,
        lastViewedId: Long
    ): this(
        state = NotificationDetailState(searchId, firstItemId, lastViewedId)
    )

    /**
     * The parent's declarations run first, then the state is added, so scope lookups made later
     * can resolve it.
     */
    override fun declare() {
        super.declare()
        scope.declare(state)
    }

    private val notificationDetailPresenter: FlowPresenterWrapper<NotificationDetailScreen, NotificationDetailView, ViewPresenter<NotificationDetailView, NotificationDetailScreen>> by lazy {
        FlowPresenterWrapper(this, scope.get<NotificationDetailPresenter>())
    }

    override fun getViewResource(): Int = R.layout.screen_detail_notification

    override fun getPresenterInstance(context: Context): FlowPresenterWrapper<NotificationDetailScreen, NotificationDetailView, ViewPresenter<NotificationDetailView, NotificationDetailScreen>> = notificationDetailPresenter
}
