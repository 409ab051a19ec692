/*
 * Supplies NewAdNavigation to Koin as a NewAdNavigationImpl, so callers depend only on the
 * interface.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.newad.navigation.NewAdNavigation
import no.fenrivex.adinput.newad.navigation.NewAdNavigationImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NewAdNavigationFactory : Function2<Scope, ParametersHolder, NewAdNavigation> {
    override fun invoke(scope: Scope, parms: ParametersHolder): NewAdNavigation {
        // Event collector, auth and config are each resolved by type from the scope on every
        // invocation; resolution parameters are ignored.
        return NewAdNavigationImpl(
            eventCollector = scope.get(),
            finnAuth = scope.get(),
            recommerceConfig = scope.get()
        )
    }
}
