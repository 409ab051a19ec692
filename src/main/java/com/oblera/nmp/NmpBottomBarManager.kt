/*
 * Passes visibility, elevation, alpha and touch delegate changes straight through to one BottomBar
 * view. onCreate must supply that view before any other call; until then the lateinit field throws
 * UninitializedPropertyAccessException.
 */
package com.oblera.nmp

import android.view.ViewGroup
import no.fenrivex.android.bottombar.BottomBar
import no.fenrivex.android.bottombar.ui.BottomBarManager
import no.fenrivex.androidutils.ui.getPx
import no.fenrivex.dna.R

class NmpBottomBarManager : BottomBarManager {

    private lateinit var bottomBar: BottomBar

     fun onCreate(bottomBarManager: BottomBar) {
        bottomBar = bottomBarManager
    }

    override fun setVisibility(visibility: Int) {
        bottomBar.visibility = visibility
    }

    override fun setElevation(elevation: Float) {
        bottomBar.elevation = elevation
    }

    override fun setAlpha(alpha: Float) {
        bottomBar.alpha = alpha
    }

    override fun resetElevation() {
        // Restores the elevation from the bb_default_elevation dimension resource, converted to
        // pixels.
        bottomBar.elevation = bottomBar.getPx(R.dimen.bb_default_elevation).toFloat()
    }

    override fun setTouchDelegate(viewGroup: ViewGroup?) {
        bottomBar.delegate = viewGroup
    }
}
