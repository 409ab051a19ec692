/*
 * Fetches FinnAuth from the held Koin scope on each invocation, not when the provider is built.
 */
package no.fenrivex.objectpage

import no.fenrivex.android.auth.FinnAuth
import org.koin.core.scope.Scope

class FinnAuthProvider (private val scope: Scope) : () -> FinnAuth {
    override fun invoke(): FinnAuth {
        return scope.get()
    }
}
