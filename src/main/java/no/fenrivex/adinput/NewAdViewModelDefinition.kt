/*
 * Supplies Koin with a NewAdViewModel built from the login state, the new-ad use case and a
 * SavedStateHandle, all resolved from the scope.
 */
package no.fenrivex.adinput

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import no.fenrivex.adinput.newad.composables.NewAdUseCase
import no.fenrivex.adinput.newad.composables.NewAdViewModel
import no.fenrivex.authdata.LoginState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The return type is declared as the base ViewModel, so callers get the concrete NewAdViewModel
 * only through that type.
 */
class NewAdViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Arguments are positional and must follow the constructor order; the SavedStateHandle
        // must be resolvable from this scope.
        return NewAdViewModel(
            scope.get<LoginState>(),
            scope.get<NewAdUseCase>(),
            scope.get<SavedStateHandle>()
        )
    }
}
