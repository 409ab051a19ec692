/*
 * Fragment for the private feedback list that supplies its layout resource and obtains its
 * presenter from the fragment's Koin scope on first use. The synchronized lazy makes concurrent
 * first accesses share one instance.
 */
package no.fenrivex.android.profile.feedback

import no.fenrivex.android.profile.R
import no.fenrivex.android.screen.EmptyScreenState
import no.fenrivex.android.screen.ScreenFragment

import org.koin.android.ext.android.getKoinScope

class PrivateFeedbackListFragment : ScreenFragment<EmptyScreenState, PrivateFeedbackListView>() {

    override val presenter: PrivateFeedbackListPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    override fun layoutId(): Int = R.layout.private_feedback_list_screen
}
