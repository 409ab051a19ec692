/*
 * Prefixes AppEnvironment.webServer to a path after removing one leading slash. A null or blank
 * path gives null.
 */
package com.oblera.nmp.frontpage.data.marketgrid.converters

import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.android.AppEnvironment

@StabilityInferred(parameters = 1)
class MarketPathConverter {

    fun fullUrlFromPath(
        path: String?,
    ): String? {
        if (path.isNullOrBlank()) return null

        return "${AppEnvironment.webServer}${if (path.startsWith("/")) { path.substring(1) } else path}"
    }
}
