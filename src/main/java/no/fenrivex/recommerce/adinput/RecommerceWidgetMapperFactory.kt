/*
 * Supplies a new RecommerceWidgetMapper on each call, ignoring both scope and parameters, in the
 * shape of a Koin definition lambda.
 */
package no.fenrivex.recommerce.adinput

import no.fenrivex.recommerce.adinput.adeditor.RecommerceWidgetMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Creates a RecommerceWidgetMapper; it needs nothing from the scope.
 */
internal class RecommerceWidgetMapperFactory : (Scope, ParametersHolder) -> RecommerceWidgetMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RecommerceWidgetMapper {
        return RecommerceWidgetMapper()
    }
}
