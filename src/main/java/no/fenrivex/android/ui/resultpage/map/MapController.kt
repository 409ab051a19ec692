/*
 * Passes the resume, pause and destroy lifecycle events on to the map tile view. The view is
 * looked up again on each call, so the calls are skipped when the activity has no such view.
 */
package no.fenrivex.android.ui.resultpage.map

import androidx.fragment.app.FragmentActivity

import com.birkett.controllers.Controller

import no.fenrivex.android.search.R
import no.fenrivex.map.FinnMapTileView

class MapController(private val activity: FragmentActivity) : Controller() {

    private fun getVisibleMapView(): FinnMapTileView? {
        // findViewById returns null when no view with this id is in the activity's hierarchy.
        return activity.findViewById(R.id.maptileview)
    }

    override fun onResume() {
        getVisibleMapView()?.onActivityResumed()
        super.onResume()
    }

    override fun onPause() {
        getVisibleMapView()?.onActivityPaused()
        super.onPause()
    }

    override fun onDestroy() {
        getVisibleMapView()?.onActivityDestroyed()
        super.onDestroy()
    }
}
