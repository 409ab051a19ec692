/*
 * Names the neighborhood banner kinds by their wire string, and Jackson reads them through
 * NeighborhoodBannerTypeSerializer.
 */
package no.fenrivex.realestate.neighborhoodprofile

import com.fasterxml.jackson.databind.annotation.JsonDeserialize

@JsonDeserialize(using = NeighborhoodBannerTypeSerializer::class)
enum class NeighborhoodBannerType(val value: String) {
    TRAVEL_TIME("travelTimeBanner"),
    UNKNOWN("unknown");

    companion object {
        /**
         * Null or any other string, even a case variant of the travel-time value, gives UNKNOWN.
         */
        fun map(value: String?): NeighborhoodBannerType {
            return if (value == TRAVEL_TIME.value) TRAVEL_TIME else UNKNOWN
        }
    }
}
