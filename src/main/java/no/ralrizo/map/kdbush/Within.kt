/*
 * Finds every indexed point within distance r of (qx, qy), inclusive, by walking the tree with the
 * same explicit stack of left, right, axis triples used for box queries.
 */
package no.ralrizo.map.kdbush

import kotlin.collections.ArrayDeque

object Within {
    fun within(ids: Array<Int>, coords: Array<Double>, qx: Double, qy: Double, r: Double, nodeSize: Int): IntArray {
        val result = mutableListOf<Int>()
        val stack = ArrayDeque(listOf(0, ids.size - 1, 0))
        // Comparing squared distances avoids a square root; for example, r 3 gives r2 9, so a
        // point offset by (2, 2), with squared distance 8, matches.
        val r2 = r * r

        while (stack.isNotEmpty()) {
            val axis = stack.removeLast()
            val right = stack.removeLast()
            val left = stack.removeLast()

            // Leaf spans are unsorted, so they are scanned point by point.
            if (right - left <= nodeSize) {
                for (i in left..right) {
                    if (sqDist(coords[2 * i], coords[2 * i + 1], qx, qy) <= r2) result.add(ids[i])
                }
                continue
            }

            val m = (left + right) shr 1

            val x = coords[2 * m]
            val y = coords[2 * m + 1]

            if (sqDist(x, y, qx, qy) <= r2) result.add(ids[m])

            val nextAxis = (axis + 1) % 2

            if (axis == 0 && qx - r <= x || qy - r <= y) {
                stack.add(left)
                stack.add(m - 1)
                stack.add(nextAxis)
            }
            if (axis == 0 && qx + r >= x || qy + r >= y) {
                stack.add(m + 1)
                stack.add(right)
                stack.add(nextAxis)
            }
        }

        return result.toIntArray()
    }

    /**
     * Returns the squared Euclidean distance between two points.
     */
    fun sqDist(ax: Double, ay: Double, bx: Double, by: Double): Double {
        val dx = ax - bx
        val dy = ay - by
        return dx * dx + dy * dy
    }
}
