package no.fenrivex.adinput

import no.fenrivex.adinput.ad.imageeditor.sorting.ImageSortingPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * context and state resolve by declared type; parameters supplied at lookup are ignored.
 * Throws at construction if the scope lacks a definition for either dependency type.
 */
class ImageSortingPresenterFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return ImageSortingPresenter(
            context = scope.get(),
            state = scope.get(),
        )
    }
}
