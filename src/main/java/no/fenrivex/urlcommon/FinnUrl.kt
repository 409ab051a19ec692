/*
 * Immutable URL value made of a base url and a map from each key to a list of values. Every with
 * or without method returns a modified copy. The single-string constructor splits a full URL
 * through FinnUrlUtils, and toUrlString joins the parts again. Jackson writes the value as that
 * string and reads it back through the same constructor.
 */
package no.fenrivex.urlcommon

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import java.net.URLEncoder

@JsonDeserialize(using = FinnUrl.Deserializer::class)
@JsonSerialize(using = FinnUrl.Serializer::class)
data class FinnUrl(
    val url: String,
    val parameters: Map<String, List<String>>
) {
    constructor(fullUrl: String) : this(FinnUrlUtils.extractUrl(fullUrl), FinnUrlUtils.extractParameters(fullUrl))

    fun plusPath(path: String): FinnUrl {
        val separator: String
        val newPathStr: String
        // Joins with exactly one slash: "a/" plus "/b" drops the path's slash, "a" plus "/b" or
        // "a/" plus "b" adds nothing, and "a" plus "b" inserts one, so all four give "a/b".
        when {
            url.endsWith("/") && path.startsWith("/") -> {
                separator = ""
                newPathStr = path.drop(1)
            }
            url.endsWith("/") || path.startsWith("/") -> {
                separator = ""
                newPathStr = path
            }
            else -> {
                separator = "/"
                newPathStr = path
            }
        }

        return this.copy(url = url + separator + newPathStr)
    }

    fun withParameter(key: String, value: String): FinnUrl {
        // Map plus replaces any values already held for the key rather than appending to them.
        return this.copy(parameters = parameters + (key to listOf(value)))
    }

    fun withParameter(key: String, values: List<String>): FinnUrl {
        return this.copy(parameters = parameters + (key to values))
    }

    fun withParametersFrom(url: FinnUrl): FinnUrl {
        // Replaces all current parameters with those of the given url; this url's base is kept.
        return this.copy(parameters = url.parameters.toMap())
    }

    fun withoutParameter(key: String): FinnUrl {
        return this.copy(parameters = this.parameters.minus(key))
    }

    fun withoutParameter(key: String, value: String): FinnUrl {
        // An absent key returns this unchanged; removing the key's last value leaves it mapped to
        // an empty list, so hasParameterWithKey still returns true.
        val valuesForKey = parameters[key] ?: return this
        val nuValues = valuesForKey.filter { value != it }
        return this.copy(
            parameters = this.parameters.toMutableMap().let { map ->
                map[key] = nuValues
                map
            }
        )
    }

    fun withoutParameters(): FinnUrl {
        return this.copy(parameters = mapOf())
    }

    fun hasParameterWithKey(key: String): Boolean {
        return parameters.containsKey(key)
    }

    fun getParameters(key: String): List<String>? {
        return parameters[key]
    }

    fun toUrlString(): String {
        if (parameters.isEmpty()) {
            return url
        }

        // Keys are sorted so the output is stable, and a key is repeated once per value. For
        // example, {b:[2], a:[1,3]} gives "url?a=1&a=3&b=2". Keys and values are form-encoded,
        // which FinnUrlUtils decodes back.
        val joinedParams = parameters
            .toSortedMap()
            .flatMap { param ->
                val key = param.key
                // An empty value list yields no pairs, so that key is left out of the string.
                param.value.map { key to it }
            }
            .joinToString("&") { "${URLEncoder.encode(it.first, "UTF-8")}=${URLEncoder.encode(it.second, "UTF-8")}" }
        return "$url?$joinedParams"
    }

    class Serializer : JsonSerializer<FinnUrl>() {
        override fun serialize(
            finnUrl: FinnUrl,
            generator: JsonGenerator,
            serializers: SerializerProvider
        ) {
            generator.writeString(finnUrl.toUrlString())
        }
    }

    class Deserializer : JsonDeserializer<FinnUrl>() {
        override fun deserialize(parser: JsonParser, context: DeserializationContext): FinnUrl {
            // The current token's text goes through the full-URL constructor, mirroring what the
            // serializer wrote.
            return FinnUrl(parser.valueAsString)
        }
    }
}
