/*
 * Shows a map for one ad's point of interest. It draws a pin when the presenter's state asks for
 * one, otherwise the outline of the address's postal-code area, or a 500 m circle when no outline
 * is usable. The presenter holds the address, title, camera and POI state. onCreate fills the
 * toolbar, address card and buttons from it, and finalSetup wires map listeners and chooses what
 * to draw. The Compose buttons and the camera listener share the isCenteredOnAdLocation state.
 */
package no.fenrivex.poimap

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.oblera.nmp.foundation.search.map.SQResultMapButtonsTopRight
import com.oblera.nmp.foundation.search.map.showTileOptionsDialog
import no.fenrivex.android.AppEnvironment
import no.fenrivex.androidutils.ClipboardUtil
import no.fenrivex.androidutils.ui.Convert
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.capitalize
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.map.FinnMapTileView
import no.fenrivex.map.MapType
import no.fenrivex.toolbar.FinnToolbar
import org.json.JSONObject
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

public class PoiMapView(context: Context, attrs: AttributeSet) : FinnMapTileView(context, attrs) {
    // Resolved from the context's Koin scope, falling back to the root scope.
    internal val presenter: PoiMapPresenter by lazy {
        // Lazy, so the scope lookup runs on first use of the presenter, not at construction.
        context.getKoinScope()?.get<PoiMapPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<PoiMapPresenter>()
    }

    private val firstAddressLine: TextView by ViewUtil.find(this, R.id.map_info_card_first_address_line)
    private val secondAddressLine: TextView by ViewUtil.find(this, R.id.map_info_card_second_address_line)
    private val copyAddressButton: Button by ViewUtil.find(this, R.id.maps_info_card_copy_address)
    private val externalDirectionsButton: Button by ViewUtil.find(this, R.id.map_info_card_external_maps_button)
    private val adLocationButton: ImageButton by ViewUtil.find(this, R.id.center_map)
    private val topRightButtons: ComposeView by ViewUtil.find(this, R.id.top_right_buttons)
    private val mapTileDialogView: ComposeView by ViewUtil.find(this, R.id.map_tile_dialog)
    private val toolbar: FinnToolbar by ViewUtil.find(this, no.fenrivex.toolbar.R.id.toolbar)

    /**
     * Stays null in landscape or when the card layout is absent, so every state change below uses
     * a safe call.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>? = null

    /**
     * Read by the top-right Compose buttons. It becomes true when the user centers on the ad and
     * false whenever a camera move starts.
     */
    internal val isCenteredOnAdLocation = mutableStateOf(value = false)

    // First four-digit word of the address, i.e. the postal code.
    private fun String.getAreaCode(): String? {
        // Only a space-separated token of exactly four digits matches. In "Storgata 1, 0150 Oslo"
        // this gives "0150", but a token like "0150," with trailing punctuation does not match. It
        // returns null when no token fits.
        return split(" ").firstOrNull { it.length == 4 && TextUtils.isDigitsOnly(it) }
    }

    /**
     * Without an address the first line shows the ad title and the second line is hidden. An
     * address with neither a comma nor a space leaves both lines unchanged.
     */
    private fun setInfoCardAddress() {
        presenter.address.let { address ->
            if (address == null) {
                firstAddressLine.text = presenter.adTitle ?: ""
                secondAddressLine.visibility = GONE
            } else {
                if (address.contains(",")) {
                    // Splits only on comma followed by space. For "a,b" the single component fills
                    // both lines.
                    val addressComponents = address.split(", ".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    // With three or more parts, the first two join on the first line. For example,
                    // "Storgata 1, sentrum, 0150 Oslo" gives "Storgata 1, " plus the capitalized
                    // "sentrum", and the second line gets the capitalized last part. Any middle
                    // parts beyond the second are not shown.
                    if (addressComponents.size > 2) {
                        val firstLine = addressComponents[0] + ", " + addressComponents[1].capitalize()
                        firstAddressLine.text = firstLine
                    } else {
                        firstAddressLine.text = addressComponents[0]
                    }
                    secondAddressLine.text = addressComponents[addressComponents.size - 1].capitalize()
                } else if (address.contains(" ")) {
                    val addressComponents = address.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    firstAddressLine.text = addressComponents[0]
                    // Drops the first word plus its following space. "Storgata 1 Oslo" gives
                    // "Storgata" and "1 Oslo".
                    secondAddressLine.text = address.drop(addressComponents[0].length + 1)
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        toolbar.title = presenter.adTitle ?: ""

        setInfoCardAddress()
        // Stays disabled until mapReady enables it.
        adLocationButton.isEnabled = false
        // Starts centered only when the stored camera target equals the POI coordinates exactly.
        isCenteredOnAdLocation.value = (presenter.state.let {  state ->
            state.cameraTargetLat == state.poiLat && state.cameraTargetLon == state.poiLon
        })

        externalDirectionsButton.setOnClickListener {
            presenter.openExternalMapOnPoi()
        }
        // External directions are offered only when a pin is shown.
        externalDirectionsButton.visibility = if(presenter.state.showPin) VISIBLE else GONE
        copyAddressButton.setOnClickListener { copyAddress() }
        // Top right map buttons: map type selection and centering on the ad location.
        topRightButtons.setContent {
            FinnTheme {
                val isCentered = isCenteredOnAdLocation.value
                SQResultMapButtonsTopRight(
                    isCentered,
                    { showTileOptions(availableMapTypes) },
                    {
                        presenter.centerOnPoi()
                        isCenteredOnAdLocation.value = true
                    }
                )
            }
        }

        // In landscape no bottom sheet is attached, so the expand and collapse calls in finalSetup
        // do nothing.
        if (AppEnvironment.isLandscape) return
        val mapCard: ConstraintLayout? =
            findViewById(R.id.finnmap_info_card_constraint_layout)
        mapCard?.let { bottomSheetBehavior = BottomSheetBehavior.from(it) }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    internal fun showTileOptions(mapTypes: List<MapType>) {
        // setMapType is passed as the callback for the type the user picks.
        showTileOptionsDialog(presenter.state.selectedMapType, mapTileDialogView, mapTypes, ::setMapType)
    }

    override fun isPoi(): Boolean = true

    override fun finalSetup() {
        // With no map, the listeners are skipped, but the pin or outline logic below still runs.
        map?.let { googleMap ->
            googleMap.setOnMapLoadedCallback {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
            // Any camera move clears the centered flag and collapses the info card.
            googleMap.setOnCameraMoveStartedListener {
                isCenteredOnAdLocation.value = false
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            googleMap.setOnMarkerClickListener {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                // Returning true consumes the marker click, so the map's default marker handling
                // does not run.
                true
            }
            googleMap.uiSettings.setMapToolbarEnabled(false)
        }
        if (presenter.state.showPin) {
            addPoi(presenter.state.poiLat, presenter.state.poiLon)
        } else {
            // Without a pin, the postal code drives an outline request. With no postal code, the
            // fallback circle is drawn instead.
            val areaCode = presenter.address?.getAreaCode() ?: ""
            if (areaCode.isNotEmpty()) {
                presenter.getOutline(areaCode)
            } else {
                showFallbackAreaOutline()
            }
        }
    }

    public fun showAreaOutline(jsonObject: JSONObject, calculatedBoundingBox: LatLngBounds?) {
        val fillColor = ResourcesCompat.getColor(resources, no.fenrivex.dna.R.color.legacy_support_warp_background_primary_active, null).getFillColor()
        val layer = GeoJsonLayer(map, jsonObject)

        // An outline with no features falls back to the circle.
        if (layer.features.count() == 0) {
            showFallbackAreaOutline()
            return
        }

        layer.defaultPolygonStyle.fillColor = fillColor
        layer.defaultPolygonStyle.strokeColor =
            ResourcesCompat.getColor(resources, no.fenrivex.dna.R.color.legacy_support_warp_background_primary, null)
        layer.defaultPolygonStyle.strokeWidth = Convert.dpToPixels(context, 3).toFloat()

        layer.addLayerToMap()

        // The camera fits the supplied bounds with 40 dp padding only when the layer reports no
        // bounding box of its own.
        if (layer.boundingBox == null && calculatedBoundingBox != null) {
            map?.moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    calculatedBoundingBox,
                    Convert.dpToPixels(context, 40)
                )
            )
        }

        // Stores the resulting camera center as both camera target and POI, so setViewport can
        // later restore this view.
        map?.cameraPosition?.let {
            presenter.setCameraTarget(it.target.latitude, it.target.longitude, it.zoom)
            presenter.setPoi(it.target.latitude, it.target.longitude)
        }
    }

    private fun Int.getFillColor(): Int {
        // Keeps the RGB and sets alpha to 51 of 255, about 20 % opacity. For example, 0xFF1E88E5
        // becomes 0x331E88E5.
        return (Color.argb(51, Color.red(this), Color.green(this), Color.blue(this)))
    }

    public fun showFallbackAreaOutline() {
        val fillColor = ResourcesCompat.getColor(resources, no.fenrivex.dna.R.color.legacy_support_warp_background_primary_active, null).getFillColor()
        // Uses the same colors and stroke width as the GeoJSON outline, so the circle looks like
        // an area outline.
        addCircle(
            latitude = presenter.state.poiLat,
            longitude = presenter.state.poiLon,
            strokeColor = ResourcesCompat.getColor(resources, no.fenrivex.dna.R.color.legacy_support_warp_background_primary, null),
            strokeWidth = Convert.dpToPixels(context, 3).toFloat(),
            radius = 500.0,
            fillColor = fillColor
        )
    }

    override fun setViewport() {
        // A latitude of -1.0 means no stored target, and the camera is left where it is.
        if (presenter.state.cameraTargetLat != -1.0) {
            moveCamera(presenter.state.cameraTargetLat, presenter.state.cameraTargetLon, presenter.state.cameraZoom)
        }
    }

    override fun mapReady() {
        adLocationButton.isEnabled = true
    }

    private fun copyAddress() {
        // Nothing is copied when there is no address.
        presenter.address?.let {
            ClipboardUtil.setPrimaryClip(context, it)
        }
    }
}
