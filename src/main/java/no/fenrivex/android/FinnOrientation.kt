/*
 * Reads the orientation from the current resources configuration on each call; an undefined
 * orientation makes both isLandscape and isPortrait false.
 */
package no.fenrivex.android

import android.content.res.Configuration
import android.content.res.Resources

object FinnOrientation {
    @JvmStatic
    fun isLandscape(resources: Resources): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic
    fun isPortrait(resources: Resources): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}
