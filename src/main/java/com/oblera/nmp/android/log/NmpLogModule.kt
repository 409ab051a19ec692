/*
 * Koin module that supplies a new NmpLogWrapper for each request.
 */
package com.oblera.nmp.android.log

import org.koin.dsl.module

val finnLogModule = module {
    factory { NmpLogWrapper() }
}
