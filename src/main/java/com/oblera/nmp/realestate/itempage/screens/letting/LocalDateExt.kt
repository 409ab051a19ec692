package com.oblera.nmp.realestate.itempage.screens.letting

import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import java.util.Date

/**
 * The start of this day in the device's time zone, as a java.util.Date for the date formatters.
 */
internal fun LocalDate.toJavaUtilDate(): Date =
    Date(atStartOfDayIn(TimeZone.currentSystemDefault()).toEpochMilliseconds())
