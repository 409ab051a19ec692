/*
 * Holds the map tile screen's serializable state: camera latitude, longitude and zoom plus the
 * selected map type, each a Jackson property, while the bottom bar stays hidden.
 */
package no.fenrivex.map

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter

abstract class FinnMapTileScreen : Screen<FinnMapTileView, FinnMapTileScreen, ViewPresenter<FinnMapTileView, FinnMapTileScreen>>() {

    /**
     * Read once per instance to seed the three camera fields below.
     */
    private val defaultConfig: DefaultMapPosition = DefaultMapPosition.brandCountry()

    @JsonProperty
    var cameraTargetLat: Double = defaultConfig.latitude

    @JsonProperty
    var cameraTargetLon: Double = defaultConfig.longitude

    @JsonProperty
    var cameraZoom: Float = defaultConfig.zoom

    @JsonProperty
    var selectedMapType: MapType = FinnMapTileView.Companion.availableMapTypes.first()

    override fun isBottombarVisible(): Boolean = false
}
