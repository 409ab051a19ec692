package no.fenrivex.applifecycle

import android.view.WindowManager

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Observe a fragment's view lifecycle with this to let the window resize for the keyboard while
 * the fragment's view is started; the window's earlier mode is restored when it stops.
 */
class SoftInputModeController(
    private val fragment: Fragment,
    private val softInputMode: Int = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
) : DefaultLifecycleObserver {

    private var previousSoftInputMode: Int? = null

    override fun onStart(owner: LifecycleOwner) {
        val window = fragment.activity?.window ?: return
        previousSoftInputMode = window.attributes.softInputMode
        window.setSoftInputMode(softInputMode)
    }

    override fun onStop(owner: LifecycleOwner) {
        val previous = previousSoftInputMode ?: return
        fragment.activity?.window?.setSoftInputMode(previous)
        previousSoftInputMode = null
    }
}
