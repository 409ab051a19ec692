package no.fenrivex.urlcommon

import java.net.URLDecoder

/**
 * Splits url strings into the address and the query parameters.
 */
object FinnUrlUtils {

    /** The url without its query: "a/b?c=1" gives "a/b". */
    @JvmStatic
    fun extractUrl(urlString: String): String = urlString.substringBefore('?')

    /**
     * The query parameters, decoded, each key with all its values in order: "a?x=1&x=2&y" gives
     * {x=[1, 2], y=[""]}.
     */
    @JvmStatic
    fun extractParameters(urlString: String?): Map<String, List<String>> {
        val parameters = LinkedHashMap<String, MutableList<String>>()
        queryPairs(urlString).forEach { (key, value) -> parameters.getOrPut(key) { mutableListOf() }.add(value) }
        return parameters
    }

    /** The query parameters with one value each; a repeated key keeps its first value. */
    @JvmStatic
    fun extractUniqueParameters(urlString: String?): Map<String, String> {
        val parameters = LinkedHashMap<String, String>()
        queryPairs(urlString).forEach { (key, value) -> parameters.putIfAbsent(key, value) }
        return parameters
    }

    /** Reads a bare query string ("a=1&b=2", no address) into its pairs; a repeated key keeps its last value. */
    @JvmStatic
    fun queryStringToPairs(queryString: String?): Map<String, String> =
        pairs(queryString).toMap()

    @JvmStatic
    fun decode(value: String): String = URLDecoder.decode(value, "UTF-8")

    private fun queryPairs(urlString: String?): List<Pair<String, String>> =
        pairs(urlString?.substringAfter('?', ""))

    private fun pairs(query: String?): List<Pair<String, String>> =
        query.orEmpty()
            .substringBefore('#')
            .split('&')
            .filter { it.isNotEmpty() }
            .map { pair ->
                decode(pair.substringBefore('=')) to decode(pair.substringAfter('=', ""))
            }
}
