/*
 * A Jackson deserializer that turns the current token's text into a NeighborhoodBannerType, so
 * unexpected banner values parse as UNKNOWN rather than failing.
 */
package no.fenrivex.realestate.neighborhoodprofile

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import java.io.IOException

class NeighborhoodBannerTypeSerializer : JsonDeserializer<NeighborhoodBannerType>() {

    @Throws(IOException::class)
    override fun deserialize(parser: JsonParser, context: DeserializationContext?): NeighborhoodBannerType {
        // This follows the same rule as NeighborhoodBannerType.map: only an exact, case-sensitive
        // match gives TRAVEL_TIME, and null token text gives UNKNOWN.
        return if (parser.text == NeighborhoodBannerType.TRAVEL_TIME.value) NeighborhoodBannerType.TRAVEL_TIME else NeighborhoodBannerType.UNKNOWN
    }
}
