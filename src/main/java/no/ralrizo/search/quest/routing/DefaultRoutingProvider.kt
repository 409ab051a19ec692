/*
 * Builds a map from each of five search indexes to a base URL and a shared OkHttp client, or an
 * empty map when routing does not apply. provide first checks the brand against the enabled set,
 * then prefers the FIAAS_ENVIRONMENT case, where URLs come from baseUrl, over a local- entry in
 * the CONSTRETTO_TAGS setting, where a per-tag function builds them. Both toIndexMapping overloads
 * take the namespace suffix from getNamespacePart.
 */
package no.ralrizo.search.quest.routing

import no.ralrizo.search.Brand
import no.ralrizo.search.Index
import no.ralrizo.search.Namespace
import okhttp3.OkHttpClient

class DefaultRoutingProvider(
    private val brand: Brand,
    private val baseUrl: String = "http://search-quest",
    private val enabledBrands: Set<Brand> = setOf(Brand.DBA, Brand.BLOCKET)
) : RoutingProvider {
    /**
     * Any brand outside enabledBrands gets an empty map; by default only DBA and BLOCKET get
     * routing.
     */
    override fun provide(): Map<Index, Pair<String, OkHttpClient>> {
        if (!enabledBrands.contains(brand)) {
            return emptyMap()
        }
        // Only whether the variable is set matters; its value is never read.
        val fiaasEnv = System.getenv("FIAAS_ENVIRONMENT")

        val constrettotags = getConstretto()

        when {
            fiaasEnv != null -> {
                // One client is built per provide call and shared by all five entries.
                val client = OkHttpClient.Builder().build()
                return mapOf(
                    toIndexMapping(Index.BAP, client),
                    toIndexMapping(Index.MOTOR, client),
                    toIndexMapping(Index.JOB, client),
                    toIndexMapping(Index.REALESTATE, client),
                    toIndexMapping(Index.OTHER, client)
                )
            }

            // This is a substring test over the whole comma-separated string, and the
            // FIAAS_ENVIRONMENT case wins when both apply.
            constrettotags.contains("local-") -> {
                // Takes the first entry containing local- and trims it, so "a, local-dba-dev"
                // yields "local-dba-dev".
                val localTag: String? = constrettotags
                    .split(",")
                    .firstOrNull { it.contains("local-") }
                    ?.trim()

                // The tag must equal a listed name exactly, so "local-dba-dev-x" falls to the
                // blank case. Each function puts the namespace suffix right after search-quest.
                localTag?.let { tag ->
                    val urlFunction: (namespace: String) -> String = when (tag) {
                        "local-finn-prod" -> { ns -> "https://search-quest$ns.svc.prod.alpha.example/" }
                        "local-finn-dev" -> { ns -> "https://search-quest$ns.svc.dev.alpha.example/" }
                        "local-tori-prod" -> { ns -> "https://search-quest$ns.svc.beta.gamma.example/" }
                        "local-tori-dev" -> { ns -> "https://search-quest$ns.svc.gammapg.rc.alpha.example/" }
                        "local-dba-prod" -> { ns -> "https://search-quest$ns.svc.delta.example/" }
                        "local-dba-dev" -> { ns -> "https://search-quest$ns.svc.dev.delta.example/" }
                        "local-blocket-prod" -> { ns -> "https://search-quest$ns.svc.epsilon.example/" }
                        "local-blocket-dev" -> { ns -> "https://search-quest$ns.svc.dev.epsilon.example/" }
                        else -> { _ -> "" }
                    }

                    // An unknown local tag yields a blank url, meaning no routing
                    val namespace = ""
                    // Probing with an empty suffix is enough because every listed tag's function
                    // returns a non-blank url for any input.
                    if (urlFunction(namespace).isBlank()) {
                        return emptyMap()
                    }

                    val client = OkHttpClient.Builder().build()
                    return mapOf(
                        toIndexMapping(Index.BAP, client, urlFunction),
                        toIndexMapping(Index.MOTOR, client, urlFunction),
                        toIndexMapping(Index.JOB, client, urlFunction),
                        toIndexMapping(Index.REALESTATE, client, urlFunction),
                        toIndexMapping(Index.OTHER, client, urlFunction)
                    )
                }
            }
        }
        return emptyMap()
    }

    fun toIndexMapping(index: Index, client: OkHttpClient): Pair<Index, Pair<String, OkHttpClient>> {
        return Pair(index, Pair(baseUrl.removeSuffix("/") + getNamespacePart(index) + "/", client))
    }

    /**
     * Here the function alone forms the url, so baseUrl plays no part.
     */
    fun toIndexMapping(index: Index, client: OkHttpClient, urlFunction: (String) -> String): Pair<Index, Pair<String, OkHttpClient>> {
        return Pair(index, Pair(urlFunction(getNamespacePart(index)), client))
    }

    /**
     * A null or DEFAULT namespace adds nothing; any other adds a dot and its k8sName.
     */
    fun getNamespacePart(index: Index): String {
        val namespace = index.namespace
        return when (namespace) {
            Namespace.DEFAULT, null -> ""
            else -> ".${namespace.k8sName}"
        }
    }

    /**
     * The environment variable takes precedence over the system property of the same name; if both
     * are missing, the result is an empty string, which contains no local- tag.
     */
    fun getConstretto(): String {
        val varTag = System.getenv("CONSTRETTO_TAGS")
            ?: System.getProperty("CONSTRETTO_TAGS")

        return if (varTag != null) {
            varTag
        } else {
            ""
        }
    }
}
