package no.fenrivex.adinput

import no.fenrivex.adinput.ad.service.AdInputQueryHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * get() throws at first resolve if no editorService type is defined.
 */
internal val AdInputQueryHandlerScopedFactory: (Scope, ParametersHolder) -> AdInputQueryHandler = { scope, _ ->
    AdInputQueryHandler(
        editorService = scope.get()
    )
}
