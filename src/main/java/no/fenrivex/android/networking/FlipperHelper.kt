package no.fenrivex.android.networking

import android.app.Application

/**
 * Stand-in for the debug network inspector hook: this build ships no inspector (see the
 * "flipper" interceptor in NetworkModule, which is null), so initializing does nothing.
 */
object FlipperHelper {
    @JvmStatic
    fun initialize(application: Application) {
    }
}
