package no.ralrizo.map

/**
 * Defaults cluster from zoom 0 to 15; radius shares units with extent, so 40 against 512 spans
 * about 7.8% of a tile's width.
 */
data class SuperClusterProps(
	val minZoom: Int = 0, // min zoom to generate clusters on
	val maxZoom: Int = 15, // max zoom level to cluster the points on
	val minPoints: Int = 2, // minimum points to form a cluster
	val radius: Double = 40.0, // cluster radius in pixels
	val extent: Double = 512.0, // tile extent (radius is calculated relative to it)
	val nodeSize: Int = 64,// size of the KD-tree leaf node, affects performance
	val log: Boolean = false, // whether to enable log messages
	val addClusterExpansionZoom: Boolean = false, // add clusterExpansionZoom in feature.properties
	val generateId: Boolean = false, // generate feature id
	val reduceFun: ((MutableMap<String, Any>, MutableMap<String, Any>) -> Unit)? = null, // reducer merging point properties into the cluster properties
	val propMap: Map<String, String> = mapOf() // mapping of field names and the field query
)
