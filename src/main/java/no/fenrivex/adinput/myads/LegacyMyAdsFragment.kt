/*
 * Shows the shared my-ads presenter and state inside the older graph's screen fragment, using the
 * shared my-ads layout; the companion builds a fixed app Uri for my ads.
 */
package no.fenrivex.adinput.myads

import android.net.Uri
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsPresenter
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsState
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsView
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

/**
 * My ads in the older create-ad graph.
 */
class LegacyMyAdsFragment : ScreenFragment<MyAdsState, MyAdsView>() {

    /**
     * Koin resolves this lazily on first access, so MyAdsPresenter must be registered before the
     * fragment first uses it.
     */
    override val presenter: MyAdsPresenter by inject()

    override fun layoutId() = R.layout.adinput_myads

    override val stateFactory: () -> MyAdsState = { MyAdsState() }

    companion object {
        fun createDeeplink(): Uri = Uri.parse("app://adinput/my_ads")
    }
}
