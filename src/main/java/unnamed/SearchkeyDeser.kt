/*
 * Turns a JSON value into a SearchKey enum constant. The text is first matched exactly against the
 * constant names. If that fails, a fallback picks a key from marker substrings in the text, such
 * as a vertical's default key. Because every path ends in a constant, deserialize never returns
 * null even though its signature allows it.
 */
package unnamed

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import no.ralrizo.search.SearchKey
import no.ralrizo.search.Vertical

/**
 * The handled type is taken from the runtime class of one SearchKey constant.
 */
object SearchkeyDeser : StdDeserializer<SearchKey>(SearchKey.SEARCH_ID_BOAT_USED.javaClass) {

    override fun deserialize(jsonParser: JsonParser, ctxt: DeserializationContext?): SearchKey? {
        // Reads the whole current value as a tree, so asText yields the node's text form whatever
        // its JSON type.
        val node = jsonParser.codec.readTree<JsonNode>(jsonParser)
        val searchKey = node.asText()
        var result: SearchKey

        try {
            // Exact, case-sensitive name match; a name that is not a constant throws here.
            result = SearchKey.valueOf(searchKey)

        } catch (e: Exception) {
            // Any exception from valueOf goes to the substring fallback.
            result = defaultSearchKeyForString(searchKey)
        }

        return result
    }

    // Falls back to a vertical's default search key when the name is not a known SearchKey
    fun defaultSearchKeyForString(searchKey: String): SearchKey {
        val result: SearchKey

        // Checks run in order and the first match wins, so a name holding several markers is
        // decided by the earliest one. For example, "SEARCH_ID_BOAT_MC_X" contains both "BOAT_"
        // and "_MC_", and it gets the boat default.
        if (searchKey.contains("BAP_")) {
            result = SearchKey.SEARCH_ID_BAP_COMMON

        } else if (searchKey.contains("JOB_")) {
            // These valueOf calls sit outside any try, so an exception thrown here escapes
            // deserialize.
            result = SearchKey.valueOf(Vertical.JOB.defaultSearchKey)

        } else if (searchKey.contains("ESTATE_")) {
            result = SearchKey.valueOf(Vertical.REALESTATE.defaultSearchKey)

        } else if (searchKey.contains("AGRICULTURE_")) {
            result = SearchKey.valueOf(Vertical.BAP.defaultSearchKey)

        } else if (searchKey.contains("BOAT_")) {
            result = SearchKey.valueOf(Vertical.BOAT.defaultSearchKey)

        } else if (searchKey.contains("_MC_")) {
            result = SearchKey.valueOf(Vertical.MC.defaultSearchKey)

        } else if (searchKey.contains("_CAR_")) {
            result = SearchKey.valueOf(Vertical.CAR.defaultSearchKey)

        } else if (searchKey.contains("_MOTOR_")) {
            result = SearchKey.SEARCH_ID_MOTOR_COMMON

        } else if (searchKey.contains("_COMMERCIAL_")) {
            result = SearchKey.SEARCH_ID_COMMERCIAL_RENT

        } else if (searchKey.contains("_COMPANY_")) {
            result = SearchKey.SEARCH_ID_COMPANY_SALE

        } else if (searchKey.contains("TRAVEL_")) {
            result = SearchKey.SEARCH_ID_TRAVEL_FLIGHT

        } else {
            // Text with no known marker, such as "FOO", gets the same key as the "BAP_" case.
            result = SearchKey.SEARCH_ID_BAP_COMMON
        }

        return result
    }
}
