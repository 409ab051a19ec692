/*
 * A Koin factory gives each TooltipStorage request a new DefaultTooltipStorage built from
 * UserPreferences.
 */
package com.oblera.nmp

import no.fenrivex.storage.UserPreferences

import org.koin.dsl.bind
import org.koin.dsl.module

val tooltipModule = module {
    factory {
        DefaultTooltipStorage(get<UserPreferences>())
    } bind TooltipStorage::class
}
