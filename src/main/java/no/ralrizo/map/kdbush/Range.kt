/*
 * Finds every indexed point inside an inclusive axis-aligned box by walking the sorted tree
 * without recursion.
 */
package no.ralrizo.map.kdbush

import kotlin.collections.ArrayDeque

object Range {
    fun range(ids: Array<Int>, coords: Array<Double>, minX: Double, minY: Double, maxX: Double, maxY: Double, nodeSize: Int): IntArray {
        val result = mutableListOf<Int>()
        // Holds left, right, axis triples; they are pushed in that order and popped in reverse,
        // starting with the whole array split on x.
        val stack = ArrayDeque(listOf(0, ids.size - 1, 0))

        while (stack.isNotEmpty()) {
            val axis = stack.removeLast()
            val right = stack.removeLast()
            val left = stack.removeLast()

            // Spans this small were left unsorted by Sort.sortKD, so each point in them is tested
            // directly.
            if (right - left <= nodeSize) {
                for (i in left..right) {
                    val x = coords[2 * i]
                    val y = coords[2 * i + 1]
                    if (x >= minX && x <= maxX && y >= minY && y <= maxY) result.add(ids[i])
                }
                continue
            }

            // This is the same median index that sortKD split on, so the point at m separates the
            // two halves.
            val m = (left + right) shr 1

            val x = coords[2 * m]
            val y = coords[2 * m + 1]

            if (x >= minX && x <= maxX && y >= minY && y <= maxY) result.add(ids[m])

            val nextAxis = (axis + 1) % 2

            if (axis == 0 && minX <= x || minY <= y) {
                stack.add(left)
                stack.add(m - 1)
                stack.add(nextAxis)
            }
            if (axis == 0 && maxX >= x || maxY >= y) {
                stack.add(m + 1)
                stack.add(right)
                stack.add(nextAxis)
            }
        }

        return result.toIntArray()
    }
}
