/*
 * Html.TagHandler that turns fp, fli, ful and fol tags into marker spans. A stack of open tags
 * records where each paragraph or item starts. Closing a tag pops it and spans the text from that
 * start up to just before the trailing newline. Item spans check the tag now on top to choose an
 * ordered or unordered marker. A counter that rises on each closed list gives items a group id.
 * The stack and counter live on the instance, so they follow the order of handleTag calls within
 * one parse.
 */
package no.fenrivex.androidutils.ui

import android.text.Editable
import android.text.Html
import android.text.Spannable
import java.util.Stack
import org.xml.sax.XMLReader

/**
 * TagHandler implementation for prefixed paragraph and list tags.
 */
class CustomTagHandler : Html.TagHandler {

    private val tags = Stack<Tag>()
    /**
     * Starts at 0 and rises by one on every list close. Items of separate lists therefore get
     * different ids, and so do outer-list items that come after a nested list.
     */
    private var currentGroupId = 0

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        // Only our own "f"-prefixed tags are handled; any other tag is left as it is.
        when (tag) {
            "fp" -> {
                // This runs on both open and close. Each block therefore starts after a newline
                // and ends with one.
                appendNewLineIfMissing(output)
                if (opening) {
                    tags.push(Tag.P(startIndex = output.length))
                } else {
                    // The as? cast turns a missing or mismatched tag into null, so unbalanced
                    // markup adds no span.
                    val paragraph = popTagOrNull() as? Tag.P
                    // Empty paragraphs get no span. For example, "ab" starting at 0 becomes
                    // "ab\n", and the span covers 0 to 2, which is "ab".
                    if (paragraph != null && paragraph.startIndex != output.length) {
                        output.setSpan(
                            ParagraphPlaceholder(),
                            paragraph.startIndex,
                            output.length - 1,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            "ful" -> {
                if (opening) {
                    tags.push(Tag.Ul)
                } else {
                    popTagOrNull()
                    currentGroupId++
                }
            }
            "fol" -> {
                if (opening) {
                    tags.push(Tag.Ol)
                } else {
                    popTagOrNull()
                    currentGroupId++
                }
            }
            "fli" -> {
                appendNewLineIfMissing(output)
                if (opening) {
                    tags.push(Tag.Li(startIndex = output.length))
                } else {
                    // Popping the item first leaves its enclosing list on top for peek. Any other
                    // top, including an empty stack, gives an unordered marker.
                    val li = popTagOrNull() as? Tag.Li
                    if (li != null && li.startIndex != output.length) {
                        // The item is marked by the enclosing list type and the current list's group id
                        output.setSpan(
                            when (peekTagOrNull()) {
                                is Tag.Ol -> OlItemPlaceholder(currentGroupId)
                                else -> UlItemPlaceholder(currentGroupId)
                            },
                            li.startIndex,
                            output.length - 1,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
        }
    }

    private fun appendNewLineIfMissing(text: Editable) {
        // Empty text is left as it is, so the first block gets no leading newline.
        text.takeIf { it.isNotEmpty() && it.last() != '\n' }
            ?.append("\n")
    }

    /**
     * Returning null on an empty stack keeps a stray closing tag from throwing
     * EmptyStackException.
     */
    private fun popTagOrNull() = if (tags.isNotEmpty()) tags.pop() else null
    private fun peekTagOrNull() = if (tags.isNotEmpty()) tags.peek() else null

    class ParagraphPlaceholder

    class OlItemPlaceholder(groupId: Int) : ListItemPlaceholder(groupId)

    class UlItemPlaceholder(groupId: Int) : ListItemPlaceholder(groupId)

    // Items of the same list share a group id
    abstract class ListItemPlaceholder(val groupId: Int)

    /**
     * Only P and Li keep a start index. Ol and Ul only tell an item which list type encloses it.
     */
    sealed class Tag {
        data class P(val startIndex: Int) : Tag()
        object Ol : Tag()
        object Ul : Tag()
        data class Li(val startIndex: Int) : Tag()
    }
}
