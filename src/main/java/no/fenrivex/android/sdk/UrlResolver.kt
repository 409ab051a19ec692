package no.fenrivex.android.sdk

import no.fenrivex.android.AppEnvironment
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL
import kotlin.text.Regex

/**
 * URL for an image, AddUrlDim decides if the path from the API in the url should have max
 * width or height added, or nothing.
 */
open class UrlResolver(
    val url: String,
    val addUrlDim: AddUrlDim,
    private val apiServer: () -> String = { AppEnvironment.apiServer }
) {
    // Matches a size segment such as "/dynamic/960w/" so it can be swapped for a clamped size.
    val dynamicSizePattern = Regex("/dynamic/[^/]*/")

    enum class AddUrlDim {
        WIDTH,
        HEIGHT,
        NONE
    }

    /**
     * Resolves the imagecdn specific url for a image
     * [w] - width at which you want the image
     * [h] - Height at which you want the image
     */
    open fun resolveUrl(w: Int, h: Int): String {
        // Anything that isn't a full URL is treated as a bare image id on the CDN host.
        if (!isValidUrl(url)) {
            return ImageCDNUtil.imageIdToPath(url, w, h)
        }

        val apiServer = apiServer()
        return when {
            // Image URLs on the API server are moved onto the CDN, with the rest of the path as
            // the id. This assumes apiServer ends with "/".
            url.startsWith("${apiServer}image/") -> url.removePrefix("${apiServer}image/")
                .let { newUrl ->
                    when (addUrlDim) {
                        AddUrlDim.WIDTH -> ImageCDNUtil.imageIdToPath(newUrl, w, 0)
                        AddUrlDim.HEIGHT -> ImageCDNUtil.imageIdToPath(newUrl, 0, h)
                        AddUrlDim.NONE -> ImageCDNUtil.imageIdToPath(newUrl, 0, 0)
                    }
                }
            // CDN URLs that already carry a size get every matching segment replaced.
            url.contains(dynamicSizePattern) -> when (addUrlDim) {
                AddUrlDim.WIDTH -> url.replace(dynamicSizePattern, "/${ImageCDNUtil.clampWidth(w)}/")
                AddUrlDim.HEIGHT -> url.replace(dynamicSizePattern, "/${ImageCDNUtil.clampHeight(h)}/")
                AddUrlDim.NONE -> url
            }
            else -> url
        }
    }

    override fun toString(): String {
        return super.toString() + " $url $addUrlDim"
    }

    // Only url and addUrlDim count, so Glide's model cache treats resolvers with the same url and
    // mode as one.
    override fun equals(other: Any?): Boolean {
        if (other is UrlResolver) {
            return other.addUrlDim == addUrlDim && other.url == url
        }
        return false
    }

    override fun hashCode(): Int {
        return url.hashCode() * 31 + addUrlDim.hashCode()
    }

    fun isValidUrl(url: String?): Boolean {
        return try {
            // toURI also rejects strings URL accepts but URI does not, such as ones containing
            // spaces.
            URL(url).toURI()
            true
        } catch (e: MalformedURLException) {
            false
        } catch (e: URISyntaxException) {
            false
        }
    }
}
