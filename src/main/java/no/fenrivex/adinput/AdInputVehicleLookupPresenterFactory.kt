/*
 * Builds an AdInputVehicleLookupPresenter with a new DialogStateContainer(null) plus three
 * scope-resolved dependencies.
 */
package no.fenrivex.adinput

import no.fenrivex.adinput.ad.vehicle.vehiclelookup.AdInputVehicleLookupPresenter
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Parameters are ignored; each get() infers its type from the constructor slot it fills.
 */
internal val AdInputVehicleLookupPresenterFactory: (Scope, ParametersHolder) -> AdInputVehicleLookupPresenter = { scope, _ ->
    AdInputVehicleLookupPresenter(
        DialogStateContainer(null),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
