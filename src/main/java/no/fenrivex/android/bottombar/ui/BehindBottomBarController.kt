package no.fenrivex.android.bottombar.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Observe a fragment's view lifecycle with this to let the fragment's content extend under the
 * bottom bar while its view is started.
 */
class BehindBottomBarController(private val fragment: Fragment) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        (fragment.activity as? BottomBarOwner)?.drawBehindBottomBar()
    }

    override fun onStop(owner: LifecycleOwner) {
        (fragment.activity as? BottomBarOwner)?.drawOverBottomBar()
    }
}
