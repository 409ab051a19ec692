/*
 * Looks up Auth in the held Koin scope anew each time it is invoked.
 */
package com.oblera.nmp.realestate.itempage

import no.fenrivex.android.auth.Auth
import org.koin.core.scope.Scope

internal class AuthGetter(private val scope: Scope) : () -> Auth {
    override fun invoke() = scope.get<Auth>()
}
