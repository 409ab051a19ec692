/*
 * Registers a Koin factory that builds a new validator for the build's flavor on each injection.
 */
package com.oblera.nmp.inputvalidation

import no.fenrivex.android.Flavor
import org.koin.dsl.module

val phoneValidatorModule = module {
    factory<PhoneNumberValidator> {
        phoneNumberValidatorFactory(Flavor.fromBuildConfig())
    }
}
