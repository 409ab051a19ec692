/*
 * Turns an image id and a requested width or height into a CDN URL, snapping the request to the
 * closest size the CDN offers. The host and both size tables live in the companion object, so
 * every instance and every static call shares them. loadConfig subscribes to the config service
 * and hands each result to updateConfig, which replaces the host and both tables. Until a config
 * arrives, paths are built from AppEnvironment's host and the built-in tables.
 */
package no.fenrivex.android.sdk

import android.annotation.SuppressLint
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.disposables.Disposable
import no.fenrivex.android.AppEnvironment
import java.util.SortedMap

class ImageCDNUtil @SuppressLint("CheckResult") constructor(
    private val imageCDNConfigService: ImageCDNConfigService
) {

    /**
     * Get config from the backend service, this sets our cdn url to whatever is returned,
     * and the list of available widths and heights.
     */
    fun loadConfig(): Disposable {
        // Errors are only logged, so the previous host and tables stay in use; the caller owns the
        // returned Disposable.
        return imageCDNConfigService.getConfig()
            .subscribe(
                { response: ImageCDNConfig -> updateConfig(response) },
                { throwable: Throwable -> NmpLog.d(this, throwable) }
            )
    }

    fun updateConfig(config: ImageCDNConfig) {
        // Image host server, can be overridden by config
        if (imageCDNHost != config.baseUrl) {
            imageCDNHost = config.baseUrl
        }
        // Available sizes by cdn
        AVAILABLE_WIDTHS = config.knownWidths.associate { it.width to it.path }.toSortedMap()
        // associate keeps the last path for a duplicate size, and toSortedMap restores the
        // ascending order findSize relies on; an empty list leaves an empty map, on which lastKey
        // and maxBy throw.
        AVAILABLE_HEIGHTS = config.knownHeights.associate { it.height to it.path }.toSortedMap()
    }

    companion object {
        private var imageCDNHost: String = AppEnvironment.imageCDNHost

        /**
         * Keys are pixel sizes and values are the CDN path segments.
         */
        private var AVAILABLE_WIDTHS = sortedMapOf(
            44 to "dynamic/44w",
            70 to "dynamic/70w",
            80 to "dynamic/80w",
            142 to "dynamic/142w",
            159 to "dynamic/159w",
            228 to "dynamic/228w",
            320 to "dynamic/320w",
            400 to "dynamic/400w",
            480 to "dynamic/480w",
            640 to "dynamic/640w",
            960 to "dynamic/960w",
            1280 to "dynamic/1280w",
            1600 to "dynamic/1600w"
        )
        private var AVAILABLE_HEIGHTS = sortedMapOf(
            35 to "dynamic/35h",
            155 to "dynamic/155h",
            450 to "dynamic/450h"
        )

        fun clampWidth(width: Int): String {
            // Width 100 lies between 80 and 142; it is 20 below versus 42 above, so the result is
            // "dynamic/80w".
            return AVAILABLE_WIDTHS.findSize(width).second
        }

        fun maxWidth(): String {
            return AVAILABLE_WIDTHS.maxBy { it.key }.value
        }

        fun clampHeight(height: Int): String {
            // Height 95 is 60 from both 35 and 155, so the tie returns "dynamic/155h".
            return AVAILABLE_HEIGHTS.findSize(height).second
        }

        fun imageIdToPath(imageId: String, width: Int, height: Int): String {
            // Width wins over height; with both zero the default segment is used.
            var sizeParam = "dynamic/default/"
            if (width != 0) {
                sizeParam = clampWidth(width)
            } else if (height != 0) {
                sizeParam = clampHeight(height)
            }
            // The slash is added only where missing, giving host/dynamic/80w/imageId.
            return imageCDNHost.trailingSlash() + sizeParam.trailingSlash() + imageId
        }

        fun imageIdToPathMaxQuality(imageId: String): String {
            return imageCDNHost.trailingSlash() + maxWidth().trailingSlash() + imageId
        }

        // Picks the available size closest to the requested one, preferring the larger on ties
        private fun SortedMap<Int, String>.findSize(size: Int): Pair<Int, String> {
            // Holds the largest table size below the request seen so far.
            var floor: Pair<Int, String>? = null
            for ((available, name) in this) {
                if (available >= size) {
                    // A request at or below the smallest size gets the smallest.
                    if (floor == null) return available to name
                    val distanceBelow = size - floor.first
                    val distanceAbove = available - size
                    // Strict less-than sends ties to the larger size.
                    if (distanceBelow < distanceAbove) return floor
                    return available to name
                }
                floor = available to name
            }
            // A request above every size, say 2000, gets the largest, 1600.
            return last()
        }

        private fun SortedMap<Int, String>.last(): Pair<Int, String> {
            val key = lastKey()
            return key to getValue(key)
        }

        private fun String.trailingSlash(): String = this + if (endsWith("/")) "" else "/"
    }
}
