package no.ralrizo.map

/**
 * A feature as the clusterer hands it out; its geometry is a ClusterGeo or the raw map it was
 * read as.
 */
data class ClusterFeature(
    val geometry: Any?,
    val properties: Map<String, Any?>?,
    val id: Any? = null,
)

data class ClusterGeo(
    val coordinates: List<Double>,
)
