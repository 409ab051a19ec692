package com.oblera.nmp.rxlogging

import io.reactivex.plugins.RxJavaPlugins
import no.fenrivex.android.util.crashes.AssertUtils

/**
 * Adds default error handler for RxJava
 */
fun initRxErrorHandler() {
    // Routes errors RxJava cannot deliver to a subscriber here, replacing any handler set earlier.
    RxJavaPlugins.setErrorHandler { e ->
        AssertUtils.sendCriticalException(e)
    }
}
