/*
 * Supplies Koin with a ShippingViewModel built from six dependencies resolved from the scope.
 * These include the shipping page use case, the offer use case, the shipping API service,
 * tracking, resources and a SavedStateHandle.
 */
package no.fenrivex.adinput

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import no.fenrivex.adinput.ad.editor.shipping.ShippingPageUseCase
import no.fenrivex.adinput.ad.editor.shipping.api.ShippingPageService
import no.fenrivex.adinput.ad.editor.shipping.page.ShippingViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.transactiontorget.makeoffer.MakeOfferUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The result is typed as the base ViewModel, and the parameters holder is never read.
 */
class ShippingViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // All six arguments are positional and must stay in the constructor's order. The
        // ShippingPageService resolved here would be the client that ShippingPageServiceDefinition
        // produces if that is how it is registered.
        return ShippingViewModel(
            scope.get<ShippingPageUseCase>(),
            scope.get<MakeOfferUseCase>(),
            scope.get<ShippingPageService>(),
            scope.get<PulseTrackerHelper>(),
            scope.get<ResourceProvider>(),
            scope.get<SavedStateHandle>()
        )
    }
}
