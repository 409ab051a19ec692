package com.oblera.nmp.foundation.search.resultpage

import android.location.Location
import no.ralrizo.search.SearchKey

/**
 * Interface for processing locations
 */
public interface LocationProcessor {
    /**
     * Will be called when the user pressed cancel in the dialog to ask for location
     */
    public fun onUserCanceledLocation()

    /**
     * Will be called when the location has been retrieved
     */
    public fun handleSearchWithLocation(location: Location, params: Map<String, List<String>>, searchKey: SearchKey)
}
