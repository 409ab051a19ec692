/*
 * Builds a map image URL by adding the requested size in dp and fixed map parameters to a base
 * URL.
 */
package com.oblera.nmp.realestate.itempage

import android.content.res.Resources
import kotlin.math.ceil
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.urlcommon.MutableFinnUrl

internal class MapUrlResolver(
        url: String,
        val resources: Resources
) : UrlResolver(url, UrlResolver.AddUrlDim.NONE) {

    override fun resolveUrl(w: Int, h: Int): String {
        val mutableUrl = MutableFinnUrl(url).apply {
            // Pixels are divided by the screen density and rounded up. For example, 1080x600 at
            // density 2.75 gives 392.7 and 218.2, so the size becomes "393x219".
            val widthDp = ceil(w / resources.displayMetrics.density).toInt().toString()
            val heightDp = ceil(h / resources.displayMetrics.density).toInt().toString()
            putParameter(
                "size",
                "${widthDp}x$heightDp"
            )
            putParameter("maptype", "normaphdbright")
            putParameter("showPin", "false")
        }
        return mutableUrl.toString()
    }

}
