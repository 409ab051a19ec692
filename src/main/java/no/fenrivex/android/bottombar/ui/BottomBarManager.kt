package no.fenrivex.android.bottombar.ui

import android.view.ViewGroup

/**
 * Lets screens change the bottom bar of the activity they are shown in.
 */
interface BottomBarManager {
    fun setVisibility(visibility: Int)

    fun setElevation(elevation: Float)

    fun setAlpha(alpha: Float)

    fun resetElevation()

    /**
     * Touches on the bar are also handed to viewGroup (null stops that).
     */
    fun setTouchDelegate(viewGroup: ViewGroup?)
}
