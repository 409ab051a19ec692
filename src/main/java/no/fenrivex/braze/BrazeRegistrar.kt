package no.fenrivex.braze

import androidx.lifecycle.LifecycleObserver

/**
 * Tells Braze who the logged-in user is. Added as an observer of the activity's lifecycle.
 */
interface BrazeRegistrar : LifecycleObserver {
    fun register(identifier: BrazeIdentifier)
}
