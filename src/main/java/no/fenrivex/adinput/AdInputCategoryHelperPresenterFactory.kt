/*
 * Builds an AdInputCategoryHelperPresenter for Koin by resolving its state and editor service by
 * type from the given scope; parameters passed at resolution are ignored, and a missing definition
 * makes get throw.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.ad.categoryhelper.AdInputCategoryHelperPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdInputCategoryHelperPresenterScopeFactory :
    Function2<Scope, ParametersHolder, AdInputCategoryHelperPresenter> {
    override fun invoke(scope: Scope, parms: ParametersHolder): AdInputCategoryHelperPresenter {
        return AdInputCategoryHelperPresenter(
            state = scope.get(),
            editorService = scope.get()
        )
    }
}
