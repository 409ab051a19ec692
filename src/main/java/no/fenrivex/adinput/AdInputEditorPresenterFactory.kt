/*
 * Builds a new AdInputEditorPresenter per call, taking each of its eight dependencies from the
 * given Koin scope by declared type.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.ad.editor.AdInputEditorPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AdInputEditorPresenterFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Nothing from parameters is used, and the result is typed Any, so callers must cast it.
        return AdInputEditorPresenter(
            editorService = scope.get(),
            dialogStateContainer = scope.get(),
            context = scope.get(),
            pulseTrackerHelper = scope.get(),
            state = scope.get(),
            feedbackService = scope.get(),
            adInputQueryHandler = scope.get(),
            imageQueryHandler = scope.get()
        )
    }
}
