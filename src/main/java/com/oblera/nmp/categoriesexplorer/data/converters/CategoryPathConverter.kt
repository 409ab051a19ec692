package com.oblera.nmp.categoriesexplorer.data.converters

import no.fenrivex.android.AppEnvironment

class CategoryPathConverter {

    fun fullUrlFromPath(path: String?): String? = if (path.isNullOrBlank()) {
        null
    } else {
        // Remove starting '/': note that we assume that a fullUrl ends with '/'
        val pathWithoutSlash = if (path.startsWith("/"))
            // Only one leading slash is removed: "/cars" becomes webServer + "cars".
            path.substring(1)
        else
            path

        AppEnvironment.webServer + pathWithoutSlash
    }
}
