/*
 * Models a geographic filter that turns a search area chosen in the UI into a selection carrying
 * the query keys for latitude, longitude, radius, name, polygon and bounding box. The host
 * supplies a Config with the title, slider and starting values, and callbacks for location lookup,
 * history, confirmation and text formatting. Radius and polygon areas each yield one selection
 * with this filter as sole ancestor, while any other area kind yields null.
 */
package no.fenrivex.charcoal.controllers.filter

import no.fenrivex.charcoal.controllers.selection.GeoFilterSelection
import no.fenrivex.charcoal.controllers.selection.SelectionData
import no.fenrivex.charcoal.controllers.viewbuilder.GeoFilterTopLevelViewBuilder
import no.fenrivex.charcoal.ui.filter.geofilter.LocationSearchItem
import no.fenrivex.charcoal.ui.filter.geofilter.SearchArea

class GeoFilter(
    override val isNewFilter: Boolean,
    override val id: String,
    val queryKeyLat: String,
    val queryKeyLon: String,
    val queryKeyRadius: String,
    val queryKeyName: String,
    val queryKeyPolygon: String,
    val queryKeyBoundingBox: String,
    val config: Config
) : MultiLevelFilter {
    /**
     * Derived from the filter id, e.g. id "area" gives "geo-filter-area"; selections of either
     * kind use this same id.
     */
    internal val selectionId = "geo-filter-$id"
    override val topLevelFilterViewBuilder = GeoFilterTopLevelViewBuilder(this)
    override val title = config.title

    fun createGeoFilterSelection(searchArea: SearchArea): GeoFilterSelection? {
        return when (searchArea) {
            is SearchArea.PolygonSelection -> {
                // The polygon title comes from a formatter that takes no arguments, so it does not
                // depend on the polygon's shape.
                val formatted = config.formatPolygon()
                // Passes the polygon and its label but no center coordinates or radius.
                GeoFilterSelection(
                    selectionData = SelectionData(
                        id = selectionId,
                        ancestorIds = listOf(id),
                        title = formatted,
                        selectionTitle = formatted
                    ),
                    queryKeyLat = queryKeyLat,
                    queryKeyLon = queryKeyLon,
                    queryKeyRadius = queryKeyRadius,
                    queryKeyName = queryKeyName,
                    queryKeyPolygon = queryKeyPolygon,
                    queryKeyBoundingBox = queryKeyBoundingBox,
                    polygon = searchArea.polygon,
                    locationName = searchArea.label
                )
            }
            is SearchArea.RadiusSelection -> {
                // Both the title and the selection title are the search radius as formatted by the
                // host.
                val formatted = config.formatRadius(searchArea.searchRadius)
                GeoFilterSelection(
                    selectionData = SelectionData(
                        id = selectionId,
                        ancestorIds = listOf(id),
                        title = formatted,
                        selectionTitle = formatted
                    ),
                    queryKeyLat = queryKeyLat,
                    queryKeyLon = queryKeyLon,
                    queryKeyRadius = queryKeyRadius,
                    queryKeyName = queryKeyName,
                    queryKeyPolygon = queryKeyPolygon,
                    queryKeyBoundingBox = queryKeyBoundingBox,
                    latitude = searchArea.latLng.latitude,
                    longitude = searchArea.latLng.longitude,
                    radius = searchArea.searchRadius,
                    locationName = searchArea.label
                )
            }
            else -> {
                // Callers must handle null for any search area that is neither a polygon nor a
                // radius selection.
                null
            }
        }
    }

    interface Config {
        val title: String
        val sliderSteps: List<Int>
        val startingLat: Double
        val startingLong: Double
        val startingRadius: Double
        val supportsPolygonSelection: Boolean
        val myLocationEnabled: () -> Boolean
        /**
         * Nullable; when set, it receives dialog texts plus actions to run on confirm or on
         * cancel.
         */
        val confirmDestructiveAction: ((title: String, message: String, confirmActionText: String, cancelActionText: String, onOk: () -> Unit, onCancel: () -> Unit) -> Unit)?
        val historyProvider: () -> List<LocationSearchItem>
        val addToHistory: (LocationSearchItem) -> Unit
        val formatRadius: (Double) -> String
        val formatPolygon: () -> String
        val myLocationProvider: (((Double, Double) -> Unit)) -> Unit
        /**
         * Takes a query string and a callback that receives a list of location items.
         */
        val locationNameProvider: (String, (List<LocationSearchItem>) -> Unit) -> Unit
    }
}
