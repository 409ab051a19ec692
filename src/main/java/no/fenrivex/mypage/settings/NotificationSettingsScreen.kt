/*
 * Defines the notification settings screen. It gives the framework a layout and a presenter, and
 * registers its dialog state in its Koin scope. The presenter is fetched lazily from a Koin scope
 * and wrapped so the flow framework can drive it.
 */
package no.fenrivex.mypage.settings

import android.content.Context
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.mypage.R
import org.koin.core.component.KoinScopeComponent
import org.koin.core.qualifier.named

class NotificationSettingsScreen : Screen<NotificationSettingsView, NotificationSettingsScreen, ViewPresenter<NotificationSettingsView, NotificationSettingsScreen>>() {

    private val settingsPresenter: ViewPresenter<NotificationSettingsView, NotificationSettingsScreen> by lazy {
        // Prefer the screen's own scope, fall back to the root scope
        val koinScope = if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope
        // Fetched as NotificationSettingsPresenter and typed as a plain Presenter for
        // FlowPresenterWrapper. The lazy delegate makes every getPresenterInstance call return
        // this same wrapper.
        val presenter: Presenter<NotificationSettingsView> = koinScope.get<NotificationSettingsPresenter>()
        FlowPresenterWrapper(this, presenter)
    }

    override fun declare() {
        super.declare()
        // Runs after the base declarations and registers the dialog state under the screen's
        // simple class name, so other code in the scope can find it by that qualifier.
        scope.declare(DialogStateContainer(dialogState), named(NotificationSettingsScreen::class.java.simpleName))
    }

    override fun getViewResource(): Int =
        R.layout.notification_settings_screen

    override fun getPresenterInstance(context: Context): ViewPresenter<NotificationSettingsView, NotificationSettingsScreen> {
        return settingsPresenter
    }
}
