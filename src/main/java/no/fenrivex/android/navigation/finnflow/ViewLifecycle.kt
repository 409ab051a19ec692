package no.fenrivex.android.navigation.finnflow

/**
 * A screen view that is told when it is attached (onCreate) and detached (onDestroy).
 */
interface ViewLifecycle {
    fun onCreate() {}

    fun onDestroy() {}
}
