package no.fenrivex.charcoal.ui.filter.geofilter

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.charcoal.R
import no.fenrivex.charcoal.ui.filter.geofilter.LocationSearchDropdownAdapter.DisplayMode

/**
 * The dropdown under the map filter's search field: earlier places and "my location" while the
 * field is empty, matching places while the user types.
 */
class LocationSearchDropdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    private val dropdownAdapter = LocationSearchDropdownAdapter(this)
    private val myLocationItem = LocationSearchItem(label = context.getString(R.string.my_location))

    private var myLocationProvider: (((Double, Double) -> Unit) -> Unit)? = null
    private var onItemSelected: ((LocationSearchItem) -> Unit)? = null
    private var onMyLocationSelected: ((Double, Double) -> Unit)? = null
    private var onCompletionSelected: ((String) -> Unit)? = null

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = dropdownAdapter
        setBackgroundResource(R.color.charcoal_bg_primary)
    }

    fun setMyLocationProvider(provider: (((Double, Double) -> Unit) -> Unit)?) {
        myLocationProvider = provider
    }

    /**
     * Shows "my location" first among the earlier places when enabled.
     */
    fun setMyLocationEnabled(enabled: Boolean) {
        dropdownAdapter.currentLocation = if (enabled) myLocationItem else null
    }

    fun setHistory(history: List<LocationSearchItem>) {
        dropdownAdapter.setHistoryItems(history)
    }

    fun setSuggestions(suggestions: List<LocationSearchItem>) {
        dropdownAdapter.setSuggestionItems(suggestions)
    }

    fun setDisplayMode(displayMode: DisplayMode) {
        dropdownAdapter.displayMode = displayMode
    }

    fun setOnItemSelected(listener: (LocationSearchItem) -> Unit) {
        onItemSelected = listener
    }

    fun setOnMyLocationSelected(listener: (Double, Double) -> Unit) {
        onMyLocationSelected = listener
    }

    fun setOnCompletionSelected(listener: (String) -> Unit) {
        onCompletionSelected = listener
    }

    /**
     * "My location" asks the location provider where the user is; any other place is reported
     * as picked.
     */
    fun itemSelected(item: LocationSearchItem) {
        if (item == myLocationItem) {
            myLocationProvider?.invoke { latitude, longitude -> onMyLocationSelected?.invoke(latitude, longitude) }
        } else {
            onItemSelected?.invoke(item)
        }
    }

    fun completionSelected(completion: String) {
        onCompletionSelected?.invoke(completion)
    }
}
