package no.fenrivex.braze

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * Tells Braze who the logged-in user is. Added as an observer of the activity's lifecycle.
 */
interface BrazeRegistrar : DefaultLifecycleObserver {
    fun register(identifier: BrazeIdentifier)
}
