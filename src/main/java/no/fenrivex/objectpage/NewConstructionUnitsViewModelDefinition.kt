package no.fenrivex.objectpage

import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import no.fenrivex.objectpage.realestate.newconstruction.units.NewConstructionUnitsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NewConstructionUnitsViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // adViewDataContainer is resolved from the scope by its parameter type; call-site
        // parameters are not used.
        // adViewDataContainer comes from the scope by inferred type; a missing binding makes
        // resolution throw.
        return NewConstructionUnitsViewModel(
            adViewDataContainer = scope.get()
        )
    }
}
