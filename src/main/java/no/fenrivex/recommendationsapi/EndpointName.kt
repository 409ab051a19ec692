/*
 * Names recommendation endpoints as objects that expose a string value. Fixed singletons cover
 * known endpoints, and a data class carries any other value given at runtime.
 */
package no.fenrivex.recommendationsapi

interface EndpointName {
    val value: String

    object FavBapImg : EndpointName {
        override val value: String
            get() = "fav-bap-img"
    }

    object DiscoverV3 : EndpointName {
        override val value: String
            get() = "discover-v3"
    }

    object BapExplore : EndpointName {
        override val value: String
            get() = "bap"
    }

    object BapExploreHistory : EndpointName {
        override val value: String
            get() = "bap-history"
    }

    object RealEstateSold : EndpointName {
        override val value: String
            get() = "real-estate-sold"
    }

    object JobAggregate : EndpointName {
        override val value: String
            get() = "job-agg"
    }

    object JobProfile : EndpointName {
        override val value: String
            get() = "job-profile"
    }

    /**
     * Equality compares the string, so an instance never equals a fixed object even when its value
     * matches, such as "bap".
     */
    data class ObjectPageDynamicVertical(override val value: String) : EndpointName
}
