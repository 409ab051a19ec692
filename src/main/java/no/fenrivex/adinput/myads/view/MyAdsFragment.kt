/*
 * Backs the user's own ad list screen by giving the ScreenFragment base an injected
 * MyAdsPresenter, a fresh MyAdsState factory and the adinput_myads layout, and builds the app
 * deeplink URI for this screen.
 */
package no.fenrivex.adinput.myads.view

import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.adinput.R
import no.fenrivex.adinput.myads.MyAdsState
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

@StabilityInferred(parameters = 0)
class MyAdsFragment : ScreenFragment<MyAdsState, MyAdsView>() {
    override val presenter: MyAdsPresenter by inject()

    override val stateFactory: () -> MyAdsState = { MyAdsState() }

    override fun layoutId(): Int = R.layout.adinput_myads

    companion object {
        fun createDeeplink(): Uri = Uri.parse("app://adinput/my_ads")
    }
}
