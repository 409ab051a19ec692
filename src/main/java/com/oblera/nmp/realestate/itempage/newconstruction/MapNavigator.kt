/*
 * Opens a listing's map either in an external app through a geo: URI or in-app on the overview
 * screen with the map tab; openMap chooses the route by isExternal.
 */
package com.oblera.nmp.realestate.itempage.newconstruction

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.oblera.nmp.realestate.itempage.RealestateItemPageScreens
import com.oblera.nmp.realestate.itempage.overview.model.Tab
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.androidutils.ActivityUtils

class MapNavigator {

    internal fun openMap(
        context: Context,
        latitude: Double,
        longitude: Double,
        name: String,
        isExternal: Boolean,
        adId: Long,
    ) {
        if (isExternal) {
            openExternalMap(context, latitude, longitude, name)
        } else {
            openInternalMap(context, adId)
        }
    }

    fun openExternalMap(context: Context, latitude: Double, longitude: Double, name: String) {
        // The coordinates serve as both location and query, with the URI-encoded name in
        // parentheses as the label, so spaces or commas in the name don't break parsing.
        val uri = Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude(${Uri.encode(name)})")
        ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, uri))
    }

    fun openInternalMap(context: Context, adId: Long) {
        context.getNavigator().set(
            context,
            RealestateItemPageScreens.Overview(adId = adId, selectedTab = Tab.MAP),
        )
    }
}
