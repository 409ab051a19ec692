/*
 * Wraps one optional timestamp string as a Jackson request body with the key "timestamp".
 */
package no.fenrivex.android.notifications.data.remote.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date
import no.fenrivex.androidutils.ui.DateUtils

/**
 * The field target puts JsonProperty on the backing field rather than only on the constructor
 * parameter.
 */
data class TimestampBody(
        @field:JsonProperty("timestamp")
        val timestamp: String?
) {
    companion object {
        /**
         * Formats the date with DateUtils.toIsoDateTimeZone.
         */
        fun isoFormat(date: Date): TimestampBody {
            return TimestampBody(
                    DateUtils.toIsoDateTimeZone(date)
            )
        }
    }
}
