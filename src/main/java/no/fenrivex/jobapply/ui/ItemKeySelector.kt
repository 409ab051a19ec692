package no.fenrivex.jobapply.ui

// Maps a list index to the key of the item at that index.
class ItemKeySelector<T>(
    internal val key: (T) -> Any,
    internal val items: List<T>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        // Throws IndexOutOfBoundsException for an index outside 0 until items.size.
        return key.invoke(items[index])
    }
}
