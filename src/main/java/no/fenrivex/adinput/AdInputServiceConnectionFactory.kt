/*
 * Builds a new AdInputServiceConnection on each call, ignoring both the Koin scope and the caller
 * parameters.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.ad.service.AdInputServiceConnection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val AdInputServiceConnectionFactory : (Scope, ParametersHolder) -> AdInputServiceConnection = {
    _: Scope, _: ParametersHolder -> AdInputServiceConnection()
}
