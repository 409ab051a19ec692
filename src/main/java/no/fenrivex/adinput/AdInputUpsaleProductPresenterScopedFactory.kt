package no.fenrivex.adinput

import no.fenrivex.adinput.product.upsale.AdInputUpsaleProductPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * state resolves from whichever scope asks for the presenter.
 */
internal val AdInputUpsaleProductPresenterScopedFactory: (Scope, ParametersHolder) -> AdInputUpsaleProductPresenter = { scope, _ ->
    AdInputUpsaleProductPresenter(
        state = scope.get()
    )
}
