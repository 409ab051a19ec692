/*
 * Adapts NmpDateFormatter so FormatUtils can render a nullable date either as a full display date
 * or as its year only.
 */
package no.fenrivex.trustcomponent.utils

import java.util.Date
import no.fenrivex.formatting.date.NmpDateFormatter

class TrustDateFormatter(
    private val dateFormatter: NmpDateFormatter
) {
    internal fun formatDate(date: Date?, dateType: FormatUtils.DateType = FormatUtils.DateType.FULL) =
        date?.let {
            when (dateType) {
                FormatUtils.DateType.FULL -> dateFormatter.toDisplayDate(it)
                FormatUtils.DateType.YEAR -> dateFormatter.toYear(it)
            }
        }
}
