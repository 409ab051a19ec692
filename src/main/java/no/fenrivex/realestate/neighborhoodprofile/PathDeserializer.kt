/*
 * A Jackson deserializer for a nullable string field, so that an unexpected shape yields null
 * instead of failing the whole object's parse.
 */
package no.fenrivex.realestate.neighborhoodprofile

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import java.io.IOException

// Reads a string value; arrays are skipped and unreadable values become null.
class PathDeserializer : JsonDeserializer<String?>() {
    @Throws(IOException::class)
    override fun deserialize(jsonParser: JsonParser, deserializationContext: DeserializationContext): String? {
        // skipChildren consumes the entire array, nested values included, leaving the parser on
        // its END_ARRAY so the next field reads normally.
        return if (jsonParser.currentToken == JsonToken.START_ARRAY) {
            jsonParser.skipChildren()
            null
        } else {
            try {
                // Non-array input that Jackson cannot coerce to String throws an IOException
                // subtype, which is caught below and turned into null.
                deserializationContext.readValue(jsonParser, String::class.java)
            } catch (e: IOException) {
                null
            }
        }
    }
}
