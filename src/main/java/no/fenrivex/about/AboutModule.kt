/*
 * Koin module that builds a new LicenseBottomSheetFactory for each injection.
 */
package no.fenrivex.about

import org.koin.dsl.module

val aboutModule = module {
    factory { LicenseBottomSheetFactory() }
}
