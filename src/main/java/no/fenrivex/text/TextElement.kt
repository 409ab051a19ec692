/*
 * Builds one TextElement per character of a formatted string, recording whether the character is a
 * digit and how many non-digit characters occur at or before it.
 */
package no.fenrivex.text

internal data class TextElement(
    val isDigit: Boolean = false,
    val emptySpaces: Int = 0
)

internal fun getListOfEmptySpaces(formattedText: String): List<TextElement> {
    /**
     * The list starts with one default element per character, and each slot is overwritten in
     * order.
     */
    var textElements = formattedText.map { TextElement() }

    var stringIndex = 0
    var elementIndex = 0
    while (stringIndex < formattedText.length) {
        val char = formattedText[stringIndex]
        stringIndex++

        val mutableList = textElements.toMutableList()
        // The first character has no predecessor and gets a zero-count default.
        val previousItem = textElements.getOrElse(elementIndex - 1) { TextElement() }
        elementIndex++

        if (char.isDigit()) {
            mutableList[elementIndex - 1] = previousItem.copy(
                isDigit = true
            )
        } else {
            // A non-digit clears isDigit and adds one to the running count, while a digit keeps
            // the previous count.
            mutableList[elementIndex - 1] = TextElement(emptySpaces = previousItem.emptySpaces + 1)
        }

        textElements = mutableList.toList()
    }

    return textElements
}
