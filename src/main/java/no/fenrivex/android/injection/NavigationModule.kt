/*
 * Binds Navigator to one FinnNavigator, created on first request, then reused.
 */
package no.fenrivex.android.injection

import no.fenrivex.android.navigation.Navigator

import org.koin.dsl.module

val navigationModule = module {
    single<Navigator> { FinnNavigator() }
}
