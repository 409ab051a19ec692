/*
 * Builds a PublishChoicesViewModel from caller-supplied args and a scope-resolved productsService.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.publish.PublishChoicesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * args comes from caller parameters; a missing one throws.
 */
internal val PublishChoicesViewModelFactory: (Scope, ParametersHolder) -> PublishChoicesViewModel = { scope, params ->
    PublishChoicesViewModel(
        args = params.get(),
        productsService = scope.get()
    )
}
