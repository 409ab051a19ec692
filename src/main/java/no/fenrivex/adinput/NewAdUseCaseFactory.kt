/*
 * Builds a NewAdUseCase from four scope-resolved services plus Resources taken from the Android
 * context registered with Koin.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.newad.composables.NewAdUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * androidContext() throws if no Android context was registered.
 */
internal val NewAdUseCaseFactory : (Scope, ParametersHolder) -> NewAdUseCase = { scope, _ ->
    NewAdUseCase(
        adSummaryService = scope.get(),
        marketsService = scope.get(),
        userProfileRepository = scope.get(),
        dateFormatter = scope.get(),
        resources = scope.androidContext().resources
    )
}
