/*
 * Creates a RealestateViewModel for Koin and resolves its tracker helper, file downloader, auth
 * and event collector from the scope by each constructor parameter's type.
 */
package no.fenrivex.objectpage

import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import no.fenrivex.realestate.page.RealestateViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RealestateViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // A missing binding throws during construction.
        return RealestateViewModel(
            pulseTrackerHelper = scope.get(),
            fileDownloader = scope.get(),
            auth = scope.get(),
            objectPageEventCollector = scope.get()
        )
    }
}
