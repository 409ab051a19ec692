/*
 * A result's timestamp, held either as a number or as a string.
 */
package com.oblera.nmp.foundation.search.ui.compose

import androidx.compose.runtime.Immutable

@Immutable
sealed class Timestamp {
    @Immutable
    data class TimestampLong(val timestamp: Long) : Timestamp()

    @Immutable
    data class TimestampString(val timestampString: String) : Timestamp()
}
