/*
 * Picks the default app environment for each app host.
 */
package no.fenrivex.mypage

import no.fenrivex.android.AppEnvironment

internal val AppHost.defaultEnvironment: AppEnvironment
    get() = when (this) {
        is AppHost.Constant -> when (host) {
            AppHostEnvironment.Production -> AppEnvironment.PRODUCTION
            // Dev hosts and custom hosts both fall back to the stage environment.
            AppHostEnvironment.Dev -> AppEnvironment.STAGE
        }
        is AppHost.Custom -> AppEnvironment.STAGE
    }
