/*
 * Supplies a new MarketSegmentSelectorNavigatorImpl on each call, in the shape of a Koin
 * definition lambda.
 */
package no.fenrivex.recommerce.adinput

import no.fenrivex.recommerce.adinput.marketsegmentselector.MarketSegmentSelectorNavigatorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Creates a MarketSegmentSelectorNavigatorImpl; it needs nothing from the scope.
 */
internal class MarketSegmentSelectorNavigatorFactory : (Scope, ParametersHolder) -> MarketSegmentSelectorNavigatorImpl {
    /**
     * Neither the scope nor the parameters are read, because the navigator is built with no
     * dependencies.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): MarketSegmentSelectorNavigatorImpl {
        return MarketSegmentSelectorNavigatorImpl()
    }
}
