/*
 * Shows the vehicle lookup step of a flow, using the adinput_vehicle_lookup layout with the bottom
 * bar hidden. It holds an AdInputVehicleLookupState that Jackson can rebuild through the annotated
 * constructor. declare() registers that state and a DialogStateContainer in the screen's scope.
 * The presenter comes from Koin, is wrapped in a FlowPresenterWrapper tied to this screen, and is
 * returned by getPresenterInstance.
 */
package no.fenrivex.adinput.ad.vehicle.vehiclelookup

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import org.koin.core.component.get

@StabilityInferred(parameters = 0)
class AdInputVehicleLookupScreen @JsonCreator constructor(
    @field:JsonProperty private val state: AdInputVehicleLookupState
) : Screen<AdInputVehicleLookupView, AdInputVehicleLookupScreen, ViewPresenter<AdInputVehicleLookupView, AdInputVehicleLookupScreen>>() {

    /**
     * Starts a lookup from just a market segment and an optional plate, so the state has no
     * variants and selectedVariantIndex is -1.
     */
    constructor(
        marketSegment: AdInputMarketSegment,
        licensePlate: String?,
    ) : this(
        state = AdInputVehicleLookupState(
            marketSegment = marketSegment,
            licensePlate = licensePlate
        )
    )

    override fun getViewResource(): Int = R.layout.adinput_vehicle_lookup

    /**
     * Lazy, so the Koin lookup runs on first use and every later call returns the same wrapper.
     */
    private val vehicleLookupPresenter: ViewPresenter<AdInputVehicleLookupView, AdInputVehicleLookupScreen> by lazy {
        FlowPresenterWrapper(this@AdInputVehicleLookupScreen, get<AdInputVehicleLookupPresenter>())
    }

    override fun getPresenterInstance(context: Context): ViewPresenter<AdInputVehicleLookupView, AdInputVehicleLookupScreen> {
        return vehicleLookupPresenter
    }

    override fun declare() {
        super.declare()
        scope.declare(state)
        scope.declare(
            DialogStateContainer(
                dialogState
            )
        )
    }

    override fun isBottombarVisible(): Boolean = false
}
