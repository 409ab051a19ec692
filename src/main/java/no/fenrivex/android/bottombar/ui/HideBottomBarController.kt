package no.fenrivex.android.bottombar.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Observe a fragment's view lifecycle with this to hide the bottom bar while the fragment's view
 * is started.
 */
class HideBottomBarController(private val fragment: Fragment) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        (fragment.activity as? BottomBarOwner)?.hideBottomBar()
    }

    override fun onStop(owner: LifecycleOwner) {
        (fragment.activity as? BottomBarOwner)?.showBottomBar()
    }
}
