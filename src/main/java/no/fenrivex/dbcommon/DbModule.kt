/*
 * Registers one shared DbHelper, built from the Android context, with Koin.
 */
package no.fenrivex.dbcommon

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val dbModule = module {
    single { DbHelper(androidContext()) }
}
