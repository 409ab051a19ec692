/*
 * Picks a validator per flavor: FINN and BLOCKET share the Norwegian one, TORI gets the Finnish
 * one and DBA the Danish one.
 */
package com.oblera.nmp.inputvalidation

import no.fenrivex.android.Flavor

fun phoneNumberValidatorFactory(
    flavor: Flavor,
): PhoneNumberValidator {
    return when(flavor) {
        Flavor.FINN -> NorwegianPhoneNumberValidator()
        Flavor.TORI -> FinishPhoneNumberValidator()
        Flavor.DBA -> DanishPhoneNumberValidator()
        Flavor.BLOCKET -> NorwegianPhoneNumberValidator()
    }
}
