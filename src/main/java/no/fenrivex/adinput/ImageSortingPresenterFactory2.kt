package no.fenrivex.adinput

import no.fenrivex.adinput.ad.imageeditor.sorting.ImageSortingPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Throws at construction if the scope lacks a definition for either dependency type.
 */
class ImageSortingPresenterFactory2 : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return ImageSortingPresenter(
            context = scope.get(),
            state = scope.get(),
        )
    }
}
