/*
 * Formats integers as "min - max", or as a single value when min equals max; for example, [3, 1,
 * 3] gives "1 - 3", while null or empty input gives null.
 */
package no.fenrivex.objectpage.realestate.newconstruction

fun Iterable<Int>?.createFromToString(transform: (Int) -> String = { number -> number.toString() }): String? {
    val from = this?.minOrNull()
    val to = this?.maxOrNull()
    return if (from != null && to != null && from != to) {
        "${transform(from)} - ${transform(to)}"
    } else {
        from?.let(transform)
    }
}
