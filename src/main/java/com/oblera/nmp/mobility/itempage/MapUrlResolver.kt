/*
 * Builds a map image URL sized to the requested pixel dimensions converted to density-independent
 * units.
 */
package com.oblera.nmp.mobility.itempage

import android.content.res.Resources

import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.urlcommon.MutableFinnUrl

import kotlin.math.ceil

class MapUrlResolver(
    url: String,
    val resources: Resources
) : UrlResolver(url, UrlResolver.AddUrlDim.NONE) {
    override fun resolveUrl(w: Int, h: Int): String {
        val originalUrl = MutableFinnUrl(url)
        // Rounds up, so 1081 px at density 3.0 gives 361, not 360.
        val sizeW = ceil(w / resources.displayMetrics.density).toInt()
        val sizeH = ceil(h / resources.displayMetrics.density).toInt()
        originalUrl.putParameter("size", "${sizeW}x${sizeH}")
        originalUrl.putParameter("maptype", "normaphdbright")
        originalUrl.putParameter("showPin", "false")

        return originalUrl.toString()
    }
}
