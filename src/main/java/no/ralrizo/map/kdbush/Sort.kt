/*
 * Arranges points into an implicit k-d tree in place: each span is split at its middle index by
 * partial selection on one axis, then both halves recurse on the other axis until a span holds at
 * most nodeSize+1 items.
 */
package no.ralrizo.map.kdbush

object Sort {
    fun sortKD(ids: Array<Int>, coords: Array<Double>, nodeSize: Int, left: Int, right: Int, axis: Int) {
        if (right - left <= nodeSize) return

        val m = (left + right) shr 1

        select(ids, coords, m, left, right, axis)

        sortKD(ids, coords, nodeSize, left, m - 1, 1 - axis)
        sortKD(ids, coords, nodeSize, m + 1, right, 1 - axis)
    }

    /**
     * Moves an id and its two coordinates together, so ids[i] stays paired with coords[2i] and
     * coords[2i+1].
     */
    fun swapItem(ids: Array<Int>, coords: Array<Double>, i: Int, j: Int) {
        swap(ids, i, j)
        swap(coords, 2 * i, 2 * j)
        swap(coords, 2 * i + 1, 2 * j + 1)
    }

    inline fun <reified T> swap(items: Array<T>, i: Int, j: Int) {
        val tmp = items[i]
        items[i] = items[j]
        items[j] = tmp
    }

    fun select(ids: Array<Int>, coords: Array<Double>, k: Int, left: Int, right: Int, axis: Int) {
        var l = left
        var r = right

        while (r > l) {
            // Spans above 600 items first select k within a narrower window around it to get a
            // pivot near the final value; for example, l 0, r 999 and k 499 give n 1000, s about
            // 50, sd about 9 and a window of 483..533.
            if (r - l > 600) {
                val n = r - l + 1
                val m = k - l + 1
                val z = Math.log(n.toDouble())
                val s = 0.5 * Math.exp(2 * z / 3)
                val sd = 0.5 * Math.sqrt(z * s * (n - s) / n) * if (m - n / 2 < 0) -1 else 1
                val newLeft = Math.max(l, Math.floor(k - m * s / n + sd).toInt())
                val newRight = Math.min(r, Math.floor(k + (n - m) * s / n + sd).toInt())
                select(ids, coords, k, newLeft, newRight, axis)
            }

            val t = coords[2 * k + axis]
            var i = l
            var j = r

            swapItem(ids, coords, l, k)
            if (coords[2 * r + axis] > t) swapItem(ids, coords, l, r)

            while (i < j) {
                swapItem(ids, coords, i, j)
                i++
                j--
                while (coords[2 * i + axis] < t) i++
                while (coords[2 * j + axis] > t) j--
            }

            if (coords[2 * l + axis] == t) swapItem(ids, coords, l, j)
            else {
                j++
                swapItem(ids, coords, j, r)
            }

            if (j <= k) l = j + 1
            if (k <= j) r = j - 1
        }
    }
}
