/*
 * Registers one UserPreferences, built on the app context, as a Koin single.
 */
package no.fenrivex.storage

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val storageModule = module {
    single { UserPreferences(androidContext()) }
}
