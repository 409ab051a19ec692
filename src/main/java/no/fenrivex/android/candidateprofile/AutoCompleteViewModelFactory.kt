/*
 * Creates the autocomplete view model for Koin, taking its one repository dependency from the
 * resolving scope.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.data.AutoCompleteRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AutoCompleteViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // The repository is looked up by type with no qualifier, and any parameters passed at
        // injection are ignored.
        return AutoCompleteViewModel(scope.get<AutoCompleteRepository>())
    }
}
