package no.fenrivex.objectpage.gallery

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.sdk.ImageCDNUtil
import no.fenrivex.android.sdk.UrlResolver

/**
 * apiServer is a function so the host is read at each resolve rather than fixed when the resolver
 * is built.
 */
public class GalleryUrlResolver(url: String, private val apiServer: () -> String = { AppEnvironment.apiServer }) : UrlResolver(url, AddUrlDim.WIDTH, apiServer) {

    override fun resolveUrl(w: Int, h: Int): String {
        return when {
            !isValidUrl(url) ->
                // check for legacy format of imagekey only
                ImageCDNUtil.imageIdToPathMaxQuality(url)
            // This check runs before the size rewrite, so Image API URLs are rebuilt from their
            // key and not passed through unchanged.
            url.startsWith(apiServer() + "image/") -> {
                // Image API URL - strip the prefix and resolve the image key
                val imageKey = url.removePrefix("${apiServer()}image/")
                ImageCDNUtil.imageIdToPathMaxQuality(imageKey)
            }
            else ->
                // Standard ImageCDN url - modify parameter only
                if (dynamicSizePattern.containsMatchIn(url)) {
                    // replace the size part of the url with the max width
                    url.replace(dynamicSizePattern, "/${ImageCDNUtil.maxWidth()}/")
                } else {
                    // URLs with no size segment are used as given.
                    url
                }
        }
    }
}
