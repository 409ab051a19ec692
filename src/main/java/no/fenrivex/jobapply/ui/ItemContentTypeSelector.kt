package no.fenrivex.jobapply.ui

// Maps a list index to the content type of the item at that index.
class ItemContentTypeSelector<T>(
    internal val contentType: (T) -> Any?,
    internal val items: List<T>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // Throws for an index outside items. A null content type is returned unchanged.
        return contentType.invoke(items[index])
    }
}
