package no.fenrivex.android.track

/**
 * The "track-context" of a link on an object page: a map of tracking values, where "name" tells
 * which tracking call the click makes.
 */
class TrackingContext(val values: Map<String, Any?>) {
    val name: String?
        get() = values["name"] as? String
}
