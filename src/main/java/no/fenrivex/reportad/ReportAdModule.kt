/*
 * Registers report tracking and the report presenter as Koin factories.
 */
package no.fenrivex.reportad

import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

val reportAdModule = module {
    factoryOf(::ReportTracking)
    factoryOf(::ReportAdPresenter)
}
