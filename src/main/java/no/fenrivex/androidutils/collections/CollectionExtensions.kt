/*
 * Extension helpers for lists and maps: joining strings as a sentence, calling putIfAbsent with a
 * nullable key, and moving one element to the end of a list.
 */
package no.fenrivex.androidutils.collections

fun List<String>.joinToSentence(delimiter: String, lastDelimiter: String = delimiter, endChar: String = ""): String =
    when (size) {
        0 -> ""
        1 -> "${first()}$endChar"
        else -> "${dropLast(1).joinToString(delimiter)}$lastDelimiter${last()}$endChar"
    }

@Suppress("UNCHECKED_CAST")
fun <K, V> MutableMap<K, V>.putIfAbsentCompat(key: K?, value: V) {
    putIfAbsent(key as K, value)
}

/**
 * Moves element to bottom of list
 */
fun <E> MutableList<E>.moveToBottom(element: E): MutableList<E> {
    // Only the first equal element is removed. If the element is absent, it is still appended.
    remove(element)
    add(element)
    return this
}
