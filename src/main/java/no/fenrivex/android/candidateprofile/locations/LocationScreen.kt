/*
 * Ties the location view layout to a view-model-backed screen; the screen only supplies its layout
 * resource.
 */
package no.fenrivex.android.candidateprofile.locations

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.navigation.finnflow.ViewModelScreen

class LocationScreen : ViewModelScreen<LocationView, LocationScreen>() {
    override fun getViewResource(): Int = R.layout.location_view
}
