/*
 * Constructs a MotorSalesProcessEntryViewModel for Koin and fills each of its four constructor
 * dependencies from the scope by parameter type.
 */
package no.fenrivex.objectpage

import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import no.fenrivex.objectpage.motor.MotorSalesProcessEntryViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MotorSalesProcessEntryViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // Each lookup throws if its type has no binding in the scope.
        return MotorSalesProcessEntryViewModel(
            saleProcessService = scope.get(),
            finnAuth = scope.get(),
            loginState = scope.get(),
            pulseTrackerHelper = scope.get(),
        )
    }
}
