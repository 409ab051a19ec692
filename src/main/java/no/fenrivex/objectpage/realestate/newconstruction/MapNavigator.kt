/*
 * Opens a map for a location, either in an external map app through a geo URI intent or in the
 * app's own point-of-interest map screen, depending on the isExternal flag passed to openMap. The
 * external path uses only the coordinates and name. Zoom level, pin visibility, title and ad type
 * affect only the internal screen.
 */
package no.fenrivex.objectpage.realestate.newconstruction

import android.content.Context
import android.content.Intent
import android.net.Uri

import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ActivityUtils

class MapNavigator {
    internal fun openMap(
        context: Context,
        zoomLevel: Int,
        latitude: Double,
        longitude: Double,
        name: String,
        isExternal: Boolean,
        shouldShowPin: Boolean,
        title: String?,
        adType: String?
    ) {
        if (isExternal) {
            openExternalMap(context, latitude, longitude, name)
        } else {

            openInternalMap(context, zoomLevel, latitude, longitude, name, shouldShowPin, title, adType)
        }
    }

    private fun openExternalMap(context: Context, latitude: Double, longitude: Double, name: String) {
        // The name is URI-encoded and wrapped in parentheses after the repeated coordinates so it
        // becomes the pin label; for example, 59.9, 10.7 and "A B" give
        // geo:59.9,10.7?q=59.9,10.7(A%20B).
        val uriString = "geo:$latitude,$longitude?q=$latitude,$longitude(${Uri.encode(name)})"

        val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
        ActivityUtils.safeStartActivity(context, mapIntent)
    }

    private fun openInternalMap(
        context: Context,
        zoomLevel: Int,
        latitude: Double,
        longitude: Double,
        address: String,
        shouldShowPin: Boolean,
        title: String?,
        adType: String?,
    ) {
        // The ad type, which may be null, is mapped to a vertical and sub-vertical that are passed
        // to the map screen with the location.
        val vertical = PulseVerticalHelper.verticalFromAdType(adType)
        context.getNavigator().set(
            context,
            GlobalScreens.PoiMap(
                zoomLevel,
                latitude,
                longitude,
                address,
                title,
                shouldShowPin,
                vertical.vertical,
                vertical.subVertical
            )
        )
    }
}
