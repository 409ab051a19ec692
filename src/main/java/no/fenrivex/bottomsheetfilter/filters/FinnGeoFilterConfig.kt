/*
 * Supplies the GeoFilter.Config for the map-based region filter: starting position and radius,
 * slider steps, radius and polygon labels, place search with history, and confirmation dialogs.
 * Construction starts at the capital-city default and then asks for the device location,
 * overwriting startingLat/startingLong when one arrives. Place search goes through
 * MapSuggestService and keeps only the newest request subscribed. History is kept in a
 * PersistedLocationList built on the injected UserPreferences.
 */
package no.fenrivex.bottomsheetfilter.filters

import android.content.Context
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.disposables.Disposable
import java.text.DecimalFormat
import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.android.util.LocationProviderImpl
import no.fenrivex.bottomsheetfilter.service.MapSuggestService
import no.fenrivex.bottomsheetfilter.util.PersistedLocationList
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.controllers.filter.GeoFilter
import no.fenrivex.charcoal.ui.filter.geofilter.LocationSearchItem
import no.fenrivex.map.DefaultMapPosition
import no.fenrivex.storage.UserPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FinnGeoFilterConfig(private val context: Context) : GeoFilter.Config, KoinComponent {
    private val defaultConfig = DefaultMapPosition.capitalCity()
    override var startingLat: Double = defaultConfig.latitude
    override var startingLong: Double = defaultConfig.longitude
    /**
     * Same unit formatRadius takes, so 30000.0 is shown in kilometres as "30" plus the short km
     * label.
     */
    override val startingRadius: Double = 30000.0

    /**
     * Ascending, and includes 30_000, so the starting radius sits on a step.
     */
    override val sliderSteps = listOf<Int>(200, 300, 400, 500, 700, 1000, 1500, 2000,3000, 5000, 7000, 10_000, 20_000, 30_000, 50_000, 75_000, 100_000)

    private val mapService: MapSuggestService by inject()
    private val userPreferences: UserPreferences by inject()
    /**
     * Reading userPreferences here resolves its lazy Koin injection during construction.
     */
    private val searchHistory = PersistedLocationList(userPreferences)
    /**
     * Groups thousands and keeps at most one fraction digit: 12500 / 1000 formats as 12.5, with
     * locale-dependent separators.
     */
    private val distanceFormat = DecimalFormat("#,###.#")

    /**
     * Declared after startingLat/startingLong, so a location delivered even synchronously is not
     * overwritten by their default initializers.
     */
    init {
        setUsersLocationAsInitialLocation()
    }

    override val myLocationEnabled: () -> Boolean = {
        true
    }

    override val title: String = context.resources.getString(R.string.region_from_map)

    override val myLocationProvider: ((Double, Double) -> Unit) -> Unit = {
        maybeRequestLocationPermission(it)
    }

    private var locationNameDisposable: Disposable? = null
    /**
     * Disposing the previous subscription stops results of an older query from reaching a newer
     * callback.
     */
    override val locationNameProvider: (String, (List<LocationSearchItem>) -> Unit) -> Unit = { query, callback ->
        locationNameDisposable?.dispose()
        locationNameDisposable = mapService.suggest(query, "NO", "nb")
            .map { suggestResponse ->
                suggestResponse.features.mapNotNull { feature ->
                    val label = feature.properties?.displayLabel
                    val geometry = feature.geometry?.coordinates
                    when {
                        // Features without a label or with null or empty coordinates are dropped.
                        label != null && geometry != null && geometry.isNotEmpty() -> LocationSearchItem(label, geometry)
                        else -> null
                    }
                }
            }
            .subscribe({
                callback(it)
            }, {
                // On error only a log entry is written; the callback is not invoked.
                NmpLog.e(this, it)
            })
    }

    override val addToHistory = { locationSearchItem: LocationSearchItem ->
        searchHistory.add(locationSearchItem)
    }

    override val historyProvider = {
        searchHistory.getElements()
    }

    /**
     * Strictly above 1500 switches to kilometres: 1500.0 gives "1500" with the metre label, 2000.0
     * gives "2" with the km label; metres are truncated by toInt.
     */
    override val formatRadius: (Double) -> String = {
        if(it > 1500) {
            "${distanceFormat.format(it / 1000)} ${context.getString(R.string.kilometers_short)}"
        } else {
            "${it.toInt()} ${context.getString(R.string.meters_short)}"
        }
    }

    override val formatPolygon: () -> String = {
        context.getString(R.string.custom_selection)
    }

    /**
     * Each action runs before its dialog closes; the positive path dismisses, the negative path
     * cancels.
     */
    override val confirmDestructiveAction: (String, String, String, String, () -> Unit, () -> Unit) -> Unit  = { title, message, positiveButton, negativeButton, positiveAction, negativeAction ->
        DestructiveAlertDialogBuilder(context)
            .setMessage(message)
            .setTitle(title)
            .setPositiveButton(positiveButton) {dialog, button ->
                positiveAction.invoke()
                dialog.dismiss()
            }
            .setNegativeButton(negativeButton){dialog, button ->
                negativeAction.invoke()
                dialog.cancel()
            }
            .show()
    }

    override val supportsPolygonSelection = true

    /**
     * A null location leaves the capital-city defaults; anything reading the start values before
     * the callback sees those defaults.
     */
    private fun setUsersLocationAsInitialLocation() {
        LocationProviderImpl(context).getLocation(false) { location ->
            if (location != null) {
                startingLat = location.latitude
                startingLong = location.longitude
            }
        }
    }

    /**
     * With a null location runWhenGranted is never called, so the caller gets no answer.
     */
    private fun maybeRequestLocationPermission(runWhenGranted: (lat: Double, long: Double) -> Unit) {
        LocationProviderImpl(context).getLocation { location ->
            if (location != null) {
                runWhenGranted(location.latitude, location.longitude)
            }
        }
    }
}
