/*
 * Turns a price JSON value into one of the Price subtypes by its shape: a bare int, then an object
 * with "value", then one with "from" or "to", then one with any detailed key. The first matching
 * branch wins, and a value matching none yields null instead of an error.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonNode
import java.io.IOException

class PriceDeserializer : JsonDeserializer<Price?>() {
    /**
     * An explicit JSON null becomes Kotlin null; other nodes go through Jackson's asInt, which
     * gives 0 for text it cannot parse.
     */
    fun asIntOrNull(node: JsonNode): Int? {
        return if (node.isNull) null else node.asInt()
    }

    @Throws(IOException::class)
    override fun deserialize(parser: JsonParser, ctxt: DeserializationContext): Price? {
        // Reads the whole value as a tree so its shape can be checked before a subtype is chosen.
        val node = parser.codec.readTree<JsonNode>(parser)
        // isInt is false for decimals and out-of-range numbers, and has() is false on non-objects,
        // so 12.5 or 3000000000 end up as null.
        return when {
            // Case 1: Single number (e.g. "price": 1000000)
            node.isInt -> {
                Price.PriceSingle(asIntOrNull(node))
            }

            // Case 2: Single object (e.g. "price": { "value": 1000000 })
            node.has("value") -> {
                Price.PriceSingle(node["value"]?.let { asIntOrNull(it) })
            }

            // Case 3: Range object (e.g. "price": { "from": 800000, "to": 1200000 })
            node.has("from") || node.has("to") -> {
                // An object holding both "value" and "from" never gets here, because it was
                // already read as a single price.
                Price.PriceRange(
                    node["from"]?.let { asIntOrNull(it) },
                    node["to"]?.let { asIntOrNull(it) }
                )
            }

            // Case 4: Detailed object (e.g. "price": { "main": 500000, "net": ... })
            node.has("main") ||
                    node.has("net") ||
                    node.has("total") ||
                    node.has("initial") ||
                    node.has("monthly") ||
                    node.has("has_liabilities") ||
                    node.has("vat_included") ||
                    node.has("liabilities_details") ||
                    node.has("registration_price") ||
                    node.has("registration_tax_url") ||
                    node.has("registration_tax_exemption") -> {
                // One detailed key is enough to pick this branch, and fields whose keys are
                // missing stay null.
                Price.PriceDetailed(
                    node["main"]?.let { asIntOrNull(it) },
                    node["net"]?.let { asIntOrNull(it) },
                    node["total"]?.let { asIntOrNull(it) },
                    node["initial"]?.let { asIntOrNull(it) },
                    node["monthly"]?.let { asIntOrNull(it) },
                    node["has_liabilities"]?.asBoolean(),
                    node["vat_included"]?.asBoolean(),
                    node["liabilities_details"]?.asText(),
                    node["registration_price"]?.let { asIntOrNull(it) },
                    node["registration_tax_url"]?.asText(),
                    node["registration_tax_exemption"]?.asBoolean()
                )
            }

            else -> null
        }
    }
}
