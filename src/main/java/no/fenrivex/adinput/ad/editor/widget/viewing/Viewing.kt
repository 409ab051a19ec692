package no.fenrivex.adinput.ad.editor.widget.viewing

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One viewing of a property: the day, the time it starts and ends, and a note. The times carry the
 * day too; a viewing is complete once both times are set.
 */
class Viewing(
    var fromDate: Date? = null,
    var toDate: Date? = null,
    var note: String? = null,
) {
    val isComplete: Boolean
        get() = fromDate != null && toDate != null

    /**
     * The day of the viewing, e.g. "Tuesday 12. March", or null before a day is set.
     */
    fun formatTitle(): String? = fromDate?.let { SimpleDateFormat(TITLE_FORMAT, Locale.getDefault()).format(it) }

    /**
     * The time span and the note, e.g. "18:00 - 19:00, bring shoes", or null when neither is set.
     */
    fun formatSubTitle(): String? {
        val timeFormat = SimpleDateFormat(TIME_FORMAT, Locale.getDefault())
        val from = fromDate?.let { timeFormat.format(it) }
        val to = toDate?.let { timeFormat.format(it) }
        val span = listOfNotNull(from, to).joinToString(" - ").ifEmpty { null }
        return listOfNotNull(span, note?.takeIf { it.isNotBlank() }).joinToString(", ").ifEmpty { null }
    }

    /**
     * The values stored in the ad for this viewing.
     */
    fun exportToMap(): Map<String, String> {
        val format = SimpleDateFormat(VALUE_FORMAT, Locale.ROOT)
        return buildMap {
            fromDate?.let { put(KEY_FROM, format.format(it)) }
            toDate?.let { put(KEY_TO, format.format(it)) }
            note?.takeIf { it.isNotBlank() }?.let { put(KEY_NOTE, it) }
        }
    }

    companion object {
        private const val KEY_FROM = "from"
        private const val KEY_TO = "to"
        private const val KEY_NOTE = "note"
        private const val VALUE_FORMAT = "yyyy-MM-dd'T'HH:mm"
        private const val TITLE_FORMAT = "EEEE d. MMMM"
        private const val TIME_FORMAT = "HH:mm"

        fun createEmpty() = Viewing()

        /**
         * Reads a stored viewing; a time that can't be read is left unset.
         */
        fun createFrom(values: Map<String, String>): Viewing {
            val format = SimpleDateFormat(VALUE_FORMAT, Locale.ROOT)
            fun parse(key: String): Date? = values[key]?.let {
                try {
                    format.parse(it)
                } catch (e: ParseException) {
                    null
                }
            }
            return Viewing(fromDate = parse(KEY_FROM), toDate = parse(KEY_TO), note = values[KEY_NOTE])
        }
    }
}
