package no.fenrivex.android.rx

import androidx.compose.runtime.internal.StabilityInferred

import io.reactivex.plugins.RxJavaPlugins

import no.fenrivex.android.util.crashes.AssertUtils

/**
 * Uses a hook from Rx to report exceptions that RxJava would otherwise swallow.
 */
@StabilityInferred(parameters = 0)
abstract class RxDebug private constructor() {
    companion object {
        /**
         * Replaces any handler set earlier; without one, RxJava passes undeliverable errors to the
         * thread's uncaught exception handler.
         */
        @JvmStatic
        fun initialize() {
            // Set a hook to capture otherwise swallowed Rx exceptions
            RxJavaPlugins.setErrorHandler { throwable -> AssertUtils.sendCriticalException(throwable) }
        }
    }
}
