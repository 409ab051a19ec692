package no.fenrivex.adinput

import no.fenrivex.adinput.ad.editor.AdInputEditorPresenter
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * androidContext() throws unless a context was registered when Koin started.
 */
internal val AdInputEditorPresenterFactory: (Scope, ParametersHolder) -> AdInputEditorPresenter = { scope, _ ->
    AdInputEditorPresenter(
        context = scope.androidContext(),
        editorState = scope.get(),
        pulseTracker = scope.get(),
        adInputEditorService = scope.get(),
        feedbackService = scope.get(),
        queryHandler = scope.get(),
        uploadImageQueryHandler = scope.get(),
        dialogStateHandler = DialogStateContainer(null)
    )
}
