/*
 * Builds a map image URL for a given pixel size, converting width and height to
 * density-independent units rounded up and fixing the map type and pin flag.
 */
package com.oblera.nmp.job.itempage

import android.content.res.Resources
import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.urlcommon.MutableFinnUrl
import kotlin.math.ceil

@StabilityInferred(parameters = 0)
class MapUrlResolver(url: String, val resources: Resources) :
    UrlResolver(url, UrlResolver.AddUrlDim.NONE) {

    override fun resolveUrl(w: Int, h: Int): String {
        val newUrl = MutableFinnUrl(url)
        // Example: 300x200 px at density 2.0 gives size=150x100, and a width of 301 px gives 151
        // after rounding up.
        newUrl.putParameter("size", "${ceil((w / resources.displayMetrics.density).toDouble()).toInt()}x${ceil((h / resources.displayMetrics.density).toDouble()).toInt()}")
        newUrl.putParameter("maptype", "normaphdbright")
        newUrl.putParameter("showPin", "false")
        return newUrl.toString()
    }
}
