/*
 * Hosts the notification settings screen in a fragment: the presenter comes from Koin, each new
 * state starts from its defaults, and the view is inflated from a layout resource.
 */
package no.fenrivex.mypage.settings

import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.mypage.R
import org.koin.android.ext.android.inject

class NotificationSettingsFragment : ScreenFragment<NotificationSettingsState, NotificationSettingsView>() {

    /**
     * Resolved lazily by Koin on first access, so a matching definition must be registered by
     * then.
     */
    override val presenter: NotificationSettingsPresenter by inject()

    override val stateFactory: () -> NotificationSettingsState = {
        NotificationSettingsState()
    }

    override fun layoutId(): Int {
        return R.layout.notification_settings_screen
    }
}
