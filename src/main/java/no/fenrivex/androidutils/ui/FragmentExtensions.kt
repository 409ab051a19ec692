/*
 * Kotlin extensions that forward back presses and fragment attach or detach events to plain
 * lambdas.
 */
package no.fenrivex.androidutils.ui

import android.content.Context
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun Fragment.addBackListener(onBack: () -> Unit) {
    // Binding the callback to the fragment ties it to that fragment's lifecycle. Enabled from the
    // start, it consumes every back press while active, replacing the default back handling.
    requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBack()
        }
    })
}

fun FragmentManager.addFragmentCallbacks(onAttached: (fragment: Fragment) -> Unit, onDetached: (fragment: Fragment) -> Unit) {
    registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentAttached(fm: FragmentManager, fragment: Fragment, context: Context) {
            super.onFragmentAttached(fm, fragment, context)
            onAttached(fragment)
        }

        override fun onFragmentDetached(fm: FragmentManager, fragment: Fragment) {
            super.onFragmentDetached(fm, fragment)
            onDetached(fragment)
        }
    }, false)
}
