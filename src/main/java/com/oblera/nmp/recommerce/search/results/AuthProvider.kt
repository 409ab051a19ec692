/*
 * Supplies the Auth instance from the given Koin scope on each invocation.
 */
package com.oblera.nmp.recommerce.search.results

import no.fenrivex.android.auth.Auth
import org.koin.core.scope.Scope

class AuthProvider(
    private val scope: Scope,
) : Function0<Any?> {
    override fun invoke(): Any? = scope.get<Auth>()
}
