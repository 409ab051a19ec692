/*
 * Resolves the Retrofit instance bound under the constructor's qualifier and returns a
 * BreadcrumbsService generated by Retrofit, building a new proxy on each invocation.
 */
package no.fenrivex.objectpage

import kotlin.jvm.functions.Function2
import no.fenrivex.breadcrumbs.BreadcrumbsService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

class BreadcrumbsServiceDefinition(
    private val qualifier: Qualifier?
) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any? {
        val retrofit = scope.get<Retrofit>(qualifier)
        // The base URL and converters come from however that Retrofit was configured.
        return retrofit.create(BreadcrumbsService::class.java)
    }
}
