/*
 * Registers Koin bindings: one SavedSearchesPresenter per SavedSearchesFragment scope, built from
 * the repository and a fresh DialogStateContainer, plus a new toast controller and view model on
 * every request.
 */
package com.oblera.nmp.savedsearches

import com.oblera.nmp.savedsearchdata.repository.SavedSearchToastController
import com.oblera.nmp.savedsearchdata.repository.SavedSearchesRepository
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import org.koin.dsl.bind
import org.koin.dsl.module

val savedSearchModule = module {
    scope<SavedSearchesFragment> {
        scoped {
            SavedSearchesPresenter(
                get<SavedSearchesRepository>(),
                DialogStateContainer(null)
            )
        }
    }

    factory { SavedSearchToastControllerImpl(get()) } bind SavedSearchToastController::class
    factory { SavedSearchesViewModel() }
}
