/*
 * Hosts the my-ads screen. The base screen fragment gets its presenter through Koin injection,
 * inflates the adinput_myads layout and builds each new state through stateFactory as an empty
 * MyAdsState.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.myads.view

import android.net.Uri
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsPresenter
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsState
import com.oblera.nmp.foundation.adinput.managead.myads.MyAdsView
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

internal class MyAdsFragment : ScreenFragment<MyAdsState, MyAdsView>() {

    override val presenter: MyAdsPresenter by inject()

    override fun layoutId() = R.layout.adinput_myads

    override val stateFactory: () -> MyAdsState = { MyAdsState() }

    companion object {
        /**
         * The deeplink is a fixed URI with no parameters, so every call returns an equal Uri.
         */
        fun createDeeplink(): Uri {
            return Uri.parse("app://adinput/my_ads")
        }
    }

}
