// Stand-in for androidx.recyclerview:recyclerview-selection (not served by any registry here): the set of selected
// keys, in the order they were selected.
package androidx.recyclerview.selection

class Selection<K : Any> internal constructor() : Iterable<K> {
    internal val keys = LinkedHashSet<K>()

    fun size(): Int = keys.size

    fun isEmpty(): Boolean = keys.isEmpty()

    operator fun contains(key: K?): Boolean = key != null && key in keys

    override fun iterator(): Iterator<K> = keys.toList().iterator()
}
