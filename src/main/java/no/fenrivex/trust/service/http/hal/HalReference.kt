/*
 * A HAL link read by Jackson. When `templated` is true, the getUrl functions expand its variables
 * through TEMPLATE. Otherwise, including when `templated` is null, they return href unchanged.
 */
package no.fenrivex.trust.service.http.hal

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.IOException
import java.net.URLEncoder

/**
 * A HAL link. A templated href holds {name} (or {?name}) variables that getUrl fills in.
 */
data class HalReference(
    @JsonProperty("href") val href: String? = null,
    @JsonProperty("templated") val templated: Boolean? = null,
) {
    /** The href as it stands, template variables left out. */
    fun getUrl(): String? = href?.let { expand(it, null) }

    /**
     * A null href goes to failure, so exactly one callback runs.
     */
    fun getUrl(params: Map<String, String>?, failure: (Exception) -> Unit, success: (String) -> Unit) {
        val url = href?.let { expand(it, params) }
        if (url == null) failure(IOException("Link has no href")) else success(url)
    }

    /**
     * Replaces each brace group, splitting it into names at commas. Each value is URL-encoded as
     * UTF-8, and names missing from params are dropped.
     */
    private fun expand(href: String, params: Map<String, String>?): String {
        if (templated != true) return href
        return TEMPLATE.replace(href) { match ->
            val query = match.groupValues[1] == "?"
            val values = match.groupValues[2].split(',').mapNotNull { name ->
                params?.get(name)?.let { name to URLEncoder.encode(it, "UTF-8") }
            }
            when {
                // A group with no values vanishes. For example, "/u/{id}/f{?page,size}" with
                // {id=7, page=2} gives "/u/7/f?page=2", and with no params it gives "/u//f".
                values.isEmpty() -> ""
                query -> values.joinToString("&", prefix = "?") { (name, value) -> "$name=$value" }
                else -> values.joinToString(",") { it.second }
            }
        }
    }

    private companion object {
        /**
         * Group 1 is an optional "?", and group 2 is the names up to the closing brace.
         */
        val TEMPLATE = Regex("\\{([?]?)([^}]*)\\}")
    }
}
