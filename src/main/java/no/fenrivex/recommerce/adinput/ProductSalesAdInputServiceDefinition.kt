package no.fenrivex.recommerce.adinput

import com.oblera.nmp.foundation.adinput.product.ProductSalesAdInputService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

import retrofit2.Retrofit

/**
 * Definition of ProductSalesAdInputService using a Retrofit instance.
 */
class ProductSalesAdInputServiceDefinition(private val qualifier: Qualifier) :
    Function2<Scope, ParametersHolder, ProductSalesAdInputService> {

    /**
     * Retrofit.create returns a proxy for the interface, so a Retrofit under another qualifier
     * could send calls to another base URL.
     * Retrofit.create throws IllegalArgumentException if given a class that is not an interface,
     * so ProductSalesAdInputService must stay one.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProductSalesAdInputService =
        scope.get<Retrofit>(qualifier = qualifier).create(ProductSalesAdInputService::class.java)
}
