package no.fenrivex.adinput

import no.fenrivex.adinput.ad.imageeditor.sorting.ImageSortingPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * context and state resolve by declared type; parameters supplied at lookup are ignored.
 */
class ImageSortingPresenterFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return ImageSortingPresenter(
            context = scope.get(),
            state = scope.get(),
        )
    }
}
