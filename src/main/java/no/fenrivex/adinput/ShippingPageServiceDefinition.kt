/*
 * Supplies Koin with a ShippingPageService API client, built by the Retrofit instance that the
 * stored qualifier selects in the scope.
 */
package no.fenrivex.adinput

import kotlin.jvm.functions.Function2
import no.fenrivex.adinput.ad.editor.shipping.api.ShippingPageService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * The qualifier is fixed at construction and picks which Retrofit definition is resolved on every
 * invocation; the parameters holder is never read.
 */
class ShippingPageServiceDefinition(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, ShippingPageService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ShippingPageService {
        return scope.get<Retrofit>(qualifier = qualifier).create(ShippingPageService::class.java)
    }
}
