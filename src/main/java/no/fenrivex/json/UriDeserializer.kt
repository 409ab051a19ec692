/*
 * Converts a JSON string value into an Android Uri for Jackson by handing the parser's text to
 * Uri.parse.
 */
package no.fenrivex.json

import android.net.Uri
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer

class UriDeserializer : JsonDeserializer<Uri>() {
    override fun deserialize(parser: JsonParser, context: DeserializationContext): Uri {
        return Uri.parse(parser.valueAsString)
    }
}
