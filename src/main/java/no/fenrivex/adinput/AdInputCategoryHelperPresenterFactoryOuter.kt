/*
 * Builds an AdInputCategoryHelperPresenter for Koin the same way as the scope factory, ignoring
 * parameters passed at resolution.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.ad.categoryhelper.AdInputCategoryHelperPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdInputCategoryHelperPresenterFactory :
    Function2<Scope, ParametersHolder, AdInputCategoryHelperPresenter> {
    override fun invoke(scope: Scope, parms: ParametersHolder): AdInputCategoryHelperPresenter {
        // Each get call takes its type from the named constructor parameter, so both dependencies
        // must be registered where this runs.
        return AdInputCategoryHelperPresenter(
            state = scope.get(),
            editorService = scope.get()
        )
    }
}
