/*
 * Hosts the notification detail screen: it supplies the layout, builds the initial state from
 * navigation arguments and gets its presenter through Koin injection.
 */
package no.fenrivex.notificationcenter

import androidx.navigation.fragment.navArgs
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

class NotificationDetailFragment : ScreenFragment<NotificationDetailState, NotificationDetailView>() {

    override fun layoutId(): Int = R.layout.screen_detail_notification

    private val args: NotificationDetailFragmentArgs by navArgs()
    /**
     * The lambda reads args only when invoked, so a missing argument surfaces then as an
     * IllegalArgumentException from fromBundle.
     */
    override val stateFactory: () -> NotificationDetailState = { NotificationDetailState(args.searchId, args.firstItemId, args.lastViewedId) }
    override val presenter: Presenter<NotificationDetailView> by inject<NotificationDetailPresenter>()
}
