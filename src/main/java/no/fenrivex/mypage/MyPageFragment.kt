package no.fenrivex.mypage

import android.view.View
import no.fenrivex.android.screen.ScreenFragment
import no.fenrivex.android.screen.ScrollableFragment
import org.koin.android.ext.android.inject

/**
 * The My page tab: the user's profile header and the items leading to ads, favourites, searches,
 * reviews and settings.
 */
class MyPageFragment : ScreenFragment<MyPageScreenState, MyPageView>(), ScrollableFragment {

    override val stateFactory: () -> MyPageScreenState = { MyPageScreenState() }

    override val presenter: MyPagePresenter by inject()

    override fun layoutId(): Int = R.layout.mypage_screen

    override fun scrollToTop() {
        presenter.view?.scrollView?.fullScroll(View.FOCUS_UP)
    }
}
