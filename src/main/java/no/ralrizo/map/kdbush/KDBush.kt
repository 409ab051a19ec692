/*
 * Indexes cluster positions for box and radius queries: interleaved x,y coordinates are sorted
 * once at construction, and each query returns positions in points.
 */
package no.ralrizo.map.kdbush

import no.ralrizo.map.Cluster

class KDBush(val points: List<Cluster>, val nodeSize: Int = 64) {
    /**
     * Permuted together with coords, so it maps each sorted slot back to its index in points.
     */
    var ids: Array<Int> = Array(points.size) { it }
    val coords: Array<Double>

    init {
        coords = Array(points.size * 2) { 0.0 }

        points.mapIndexed { i, p ->
            coords[i * 2] = p.p.x
            coords[i * 2 + 1] = p.p.y
        }

        Sort.sortKD(ids, coords, nodeSize, 0, ids.size - 1, 0)
    }

    fun range(minX: Double, minY: Double, maxX: Double, maxY: Double): IntArray {
        return Range.range(ids, coords, minX, minY, maxX, maxY, nodeSize)
    }

    fun within(x: Double, y: Double, r: Double): IntArray {
        return Within.within(ids, coords, x, y, r, nodeSize)
    }

}
