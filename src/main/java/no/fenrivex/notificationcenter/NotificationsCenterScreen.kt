/*
 * Defines the notifications center screen, which owns a new NotificationsCenterState created with
 * each instance. declare registers that state and a dialog-state container in the screen's scope.
 * The flow receives a wrapped NotificationsCenterPresenter, while scroll-to-top requests go
 * directly to the presenter fetched from the scope.
 */
package no.fenrivex.notificationcenter

import android.content.Context

import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter

import org.koin.core.component.get

/**
 * Screen to view search notifications
 */
class NotificationsCenterScreen :
    Screen<NotificationsCenterView, NotificationsCenterScreen, ViewPresenter<NotificationsCenterView, NotificationsCenterScreen>>() {

    val state: NotificationsCenterState = NotificationsCenterState()

    override fun declare() {
        super.declare()
        // Reads the scope once so both declarations are made on the same object.
        val scope = scope
        scope.declare(DialogStateContainer(dialogState))
        scope.declare(state)
    }

    /**
     * Resolved on first request, then the same wrapper is returned on every later call.
     */
    private val searchPresenter: ViewPresenter<NotificationsCenterView, NotificationsCenterScreen> by lazy {
        FlowPresenterWrapper(this, get<NotificationsCenterPresenter>())
    }

    override fun getViewResource(): Int = R.layout.screen_center_notifications

    override fun getPresenterInstance(context: Context): ViewPresenter<NotificationsCenterView, NotificationsCenterScreen> = searchPresenter

    override fun scrollToTop() {
        getUnwrappedPresenter().scrollToTop()
    }

    /**
     * The wrapper is typed only as ViewPresenter and exposes no scrollToTop, so the concrete
     * presenter is taken from the scope instead.
     */
    private fun getUnwrappedPresenter(): NotificationsCenterPresenter = scope.get<NotificationsCenterPresenter>()
}
