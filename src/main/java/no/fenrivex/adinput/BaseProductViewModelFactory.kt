package no.fenrivex.adinput

import no.fenrivex.adinput.product.base.BaseProductViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * state comes from caller parameters; a missing one throws.
 */
internal val BaseProductViewModelFactory : (Scope, ParametersHolder) -> BaseProductViewModel = { scope, params ->
    BaseProductViewModel(
        state = params.get(),
        productsService = scope.get()
    )
}
