/*
 * Koin calls this function to create an UpsaleRepositoryImpl. It combines the UpsaleService and
 * ProductSalesAdInputService resolved from the scope, both by type and without qualifiers.
 */
package no.fenrivex.recommerce.adinput

import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepositoryImpl
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleService
import com.oblera.nmp.foundation.adinput.product.ProductSalesAdInputService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for UpsaleRepositoryImpl.
 */
class UpsaleRepositoryFactory : Function2<Scope, ParametersHolder, UpsaleRepositoryImpl> {
    /**
     * The arguments must keep this order: UpsaleService, then ProductSalesAdInputService. If
     * either binding is missing, scope.get throws.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): UpsaleRepositoryImpl =
        UpsaleRepositoryImpl(scope.get<UpsaleService>(), scope.get<ProductSalesAdInputService>())
}
