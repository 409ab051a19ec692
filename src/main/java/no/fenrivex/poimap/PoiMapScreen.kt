/*
 * Defines the navigation screen for the POI map. Its only stored data is the Jackson-serialized
 * PoiMapState. The camera and map-type properties required by MapScreenState read and write
 * straight through to that state object. The presenter comes from Koin, wrapped in
 * FlowPresenterWrapper, and declare() registers the same state instance in the screen's scope.
 */
package no.fenrivex.poimap

import android.content.Context

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.map.MapScreenState
import no.fenrivex.map.MapType

import org.koin.core.component.get

class PoiMapScreen @JsonCreator constructor(
    @field:JsonProperty val state: PoiMapState,
) : Screen<PoiMapView, PoiMapScreen, ViewPresenter<PoiMapView, PoiMapScreen>>(),
    MapScreenState {

    /**
     * Built once per screen instance on first access, so every getPresenterInstance call returns
     * the same wrapper whatever Context is passed.
     */
    private val poiMapPresenter: ViewPresenter<PoiMapView, PoiMapScreen> by lazy {
        FlowPresenterWrapper(
            this,
            get<PoiMapPresenter>()
        )
    }

    override fun getPresenterInstance(context: Context): ViewPresenter<PoiMapView, PoiMapScreen> {
        return poiMapPresenter
    }

    override fun getViewResource(): Int {
        return R.layout.poimap_screen
    }

    override fun declare() {
        super.declare()
        // allowOverride lets this declaration replace a PoiMapState already bound in the scope
        // instead of failing.
        scope.declare(
            instance = state,
            secondaryTypes = emptyList(),
            allowOverride = true
        )
    }

    override fun isBottombarVisible(): Boolean = false

    override var cameraTargetLat: Double
        get() = state.cameraTargetLat
        set(value) { state.cameraTargetLat = value }

    override var cameraTargetLon: Double
        get() = state.cameraTargetLon
        set(value) { state.cameraTargetLon = value }

    override var cameraZoom: Float
        get() = state.cameraZoom
        set(value) { state.cameraZoom = value }

    override var selectedMapType: MapType
        get() = state.selectedMapType
        set(value) { state.selectedMapType = value }
}
