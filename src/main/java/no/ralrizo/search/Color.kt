package no.ralrizo.search

/**
 * Kommasplitter: fjerner "N/A", trimmer, gjør om til små bokstaver og dropper tomme verdier.
 */
fun String.toVariants(): List<String> {
    // "N/A" is removed anywhere, before splitting and case-sensitively; " Red,N/A,BLUE," gives
    // ["red","blue"].
    val RemoveNA = replace("N/A", "")
    val VariantDividers = RemoveNA.split(",")

    val TrimedVariants = VariantDividers.map { it.trim() }

    val ToLower = TrimedVariants.map { it.lowercase() }

    val NotEmpty = ToLower.filter { it.isNotEmpty() }

    return NotEmpty
}
