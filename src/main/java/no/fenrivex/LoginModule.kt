/*
 * Koin module: a new LoginTracking on each request, and one shared SessionImpl served wherever
 * Session is injected.
 */
package no.fenrivex

import no.fenrivex.loginui.LoginTracking
import no.fenrivex.loginui.Session
import no.fenrivex.loginui.SessionImpl
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.bind
import org.koin.dsl.module

val loginModule = module {
    factoryOf(::LoginTracking)
    singleOf(::SessionImpl) { bind<Session>() }
}
