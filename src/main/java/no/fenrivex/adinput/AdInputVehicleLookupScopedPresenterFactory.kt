/*
 * Builds an AdInputVehicleLookupPresenter with all four arguments resolved from the Koin scope,
 * the first one included.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.ad.vehicle.vehiclelookup.AdInputVehicleLookupPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Caller parameters are ignored.
 */
internal val AdInputVehicleLookupScopedPresenterFactory: (Scope, ParametersHolder) -> AdInputVehicleLookupPresenter = { scope, _ ->
    AdInputVehicleLookupPresenter(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
