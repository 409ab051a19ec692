/*
 * Creates a ShippingPageUseCase for Koin, passing its single constructor argument resolved from
 * the scope by the type Koin infers from that constructor.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.ad.editor.shipping.ShippingPageUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ShippingPageUseCaseFactory : Function2<Scope, ParametersHolder, ShippingPageUseCase> {
    override fun invoke(scope: Scope, parms: ParametersHolder): ShippingPageUseCase {
        return ShippingPageUseCase(scope.get())
    }
}
