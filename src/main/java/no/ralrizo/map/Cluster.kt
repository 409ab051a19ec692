package no.ralrizo.map

/**
 * A point or cluster at its projected position (0..1 on both axes) and the number of points it
 * stands for.
 */
data class Cluster(
    val p: ClusterPoint,
    val numPoints: Int,
)

data class ClusterPoint(
    val x: Double,
    val y: Double,
)
