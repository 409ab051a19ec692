package no.fenrivex.android.recommendations

import no.fenrivex.android.AppEnvironment

/**
 * Turns the relative "fetch more" paths of a recommendations response into absolute URLs on the
 * API gateway. Absolute URLs pass through unchanged.
 */
class DiscoverUrlResolver {
    operator fun invoke(url: String): String =
        if (url.startsWith("http://") || url.startsWith("https://")) {
            url
        } else {
            AppEnvironment.gwServer.trimEnd('/') + "/" + url.trimStart('/')
        }
}
