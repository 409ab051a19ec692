/*
 * Builds a map image URL sized to the target view by converting pixel dimensions to
 * density-independent units.
 */
package no.fenrivex.objectpage

import android.content.res.Resources
import kotlin.math.ceil
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.urlcommon.MutableFinnUrl

class MapUrlResolver(
    url: String,
    val resources: Resources
) : UrlResolver(url, UrlResolver.AddUrlDim.NONE) {

    override fun resolveUrl(w: Int, h: Int): String {
        val finnUrl = MutableFinnUrl(url)

        // Pixels are divided by density and rounded up. For example, 1080 px at density 2.625
        // gives 411.43, so width is 412.
        val width = ceil((w / resources.displayMetrics.density).toDouble()).toInt()
        val height = ceil((h / resources.displayMetrics.density).toDouble()).toInt()

        finnUrl.putParameter("size", "${width}x$height")
        finnUrl.putParameter("maptype", "normaphd")
        finnUrl.putParameter("showPin", "false")

        return finnUrl.toString()
    }
}
