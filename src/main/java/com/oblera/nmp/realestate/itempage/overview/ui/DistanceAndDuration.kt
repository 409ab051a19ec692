/*
 * Renders a point of interest's travel information in Compose, either as a duration row followed
 * by a distance line or as a distance-only row. Both composables read the nullable duration and
 * distance of a PoiTravelUI and skip any part whose value is null. Durations go through
 * formatDuration, which chooses hours and minutes, minutes alone, or a one-minute floor, and fills
 * in plural resources. Distances go through formatDistance, which chooses meters, one-decimal
 * kilometers or whole kilometers, and wraps the result in the shared travel_air string. Both
 * formatters look up resources, so they must run inside composition.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.overview.model.PoiTravelUI
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import java.time.Duration
import java.util.Locale
import no.fenrivex.formatting.LocalisationUtils

/**
 * Shows an icon and the formatted duration, passed as the single format argument of the caller's
 * stringRes, so that resource needs exactly one placeholder. The distance text follows. When
 * duration is null, the Row still composes but stays empty.
 */
@Composable
fun DistanceAndDuration(
    modifier: Modifier = Modifier,
    poi: PoiTravelUI,
    typeIcon: Painter,
    @StringRes stringRes: Int,
) {
    // Because the distance text sits outside this Row, its placement is decided by whatever layout
    // calls DistanceAndDuration.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The duration is converted to Int and then treated as whole seconds, so 5400 becomes 1
        // hour 30 minutes in formatDuration.
        poi.duration?.toInt()?.let { durationSeconds ->
            Icon(
                modifier = Modifier,
                painter = typeIcon,
                contentDescription = null,
                tint = WarpTheme.colors.icon.subtleHover,
            )
            WarpText(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space05),
                text =
                    stringResource(
                        id = stringRes,
                        formatDuration(Duration.ofSeconds(durationSeconds.toLong())),
                    ),
                style = WarpTextStyle.Caption,
                color = WarpTheme.colors.text.default,
            )
        }
    }

    // Distance is emitted after the row, not inside it
    poi.distance?.toInt()?.let { distanceMeters ->
        WarpText(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
            text = formatDistance(distanceMeters),
            style = WarpTextStyle.Detail,
            color = WarpTheme.colors.text.subtle,
        )
    }
}

/**
 * Distance-only variant that puts the icon and the distance in one Row, styled like the duration
 * row above, and leaves the Row empty when distance is null.
 */
@Composable
fun Distance(
    modifier: Modifier = Modifier,
    poi: PoiTravelUI,
    typeIcon: Painter,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        poi.distance?.toInt()?.let { distanceMeters ->
            Icon(
                modifier = Modifier,
                painter = typeIcon,
                contentDescription = null,
                tint = WarpTheme.colors.icon.subtleHover,
            )
            WarpText(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space05),
                text = formatDistance(distanceMeters),
                style = WarpTextStyle.Caption,
                color = WarpTheme.colors.text.default,
            )
        }
    }
}

/**
 * Chooses a unit by range and wraps "<number> <unit>" in the travel_air string. Values below 1000,
 * including negative ones, stay in meters.
 */
@Composable
fun formatDistance(meters: Int): String =
    when {
        // If less than 1 km, display in meters
        meters < 1000 -> {
            stringResource(
                com.oblera.nmp.realestate.itempage.R.string.realestate_itempage_travel_air,
                "$meters ${stringResource(com.oblera.nmp.realestate.itempage.R.string.realestate_itempage_travel_distance_meter)}",
            )
        }
        // If less than 10 km, display with one decimal, 1200m -> 1.2km
        meters in 1000..<10000 -> {
            // String.format without a locale uses the default locale, so the decimal separator may
            // be a comma. Rounding can carry over, so 9960 gives 9.96 and prints "10.0".
            val distanceKm = String.format("%.1f", meters.toFloat() / 1000)
            stringResource(
                com.oblera.nmp.realestate.itempage.R.string.realestate_itempage_travel_air,
                "$distanceKm ${stringResource(com.oblera.nmp.realestate.itempage.R.string.realestate_itempage_travel_distance_kilometer)}",
            )
        }
        // If 10 km or more, round down to zero decimals, 12345 -> 12km
        else -> {
            // Integer division truncates, so 12999 shows as 12, not 13.
            val distanceKm = meters / 1000
            stringResource(
                com.oblera.nmp.realestate.itempage.R.string.realestate_itempage_travel_air,
                "$distanceKm ${stringResource(com.oblera.nmp.realestate.itempage.R.string.realestate_itempage_travel_distance_kilometer)}",
            )
        }
    }

/**
 * Builds a duration label from plural resources. The locale controls only how the numbers are
 * formatted.
 */
@Composable
fun formatDuration(
    duration: Duration,
    locale: Locale = LocalisationUtils.getLocale(),
): String {
    // toHours and toMinutes each return a truncated whole total, so 5400 seconds gives hours 1 and
    // minutes 90.
    val hours = duration.toHours()
    val minutes = duration.toMinutes()

    return when {
        hours >= 1 -> {
            // Only the minutes left after whole hours are shown, so 90 becomes 30. An exact hour
            // still prints "0" with the minutes plural.
            val displayMinutes = minutes % 60

            val minutesString =
                pluralStringResource(
                    id = com.oblera.nmp.realestate.itempage.R.plurals.realestate_itempage_travel_duration_minutes,
                    count = displayMinutes.toInt(),
                )
            val hoursString =
                pluralStringResource(
                    id = com.oblera.nmp.realestate.itempage.R.plurals.realestate_itempage_travel_duration_hours,
                    count = hours.toInt(),
                )

            // The width in %1d is only a minimum of one character, so numbers of any length print
            // in full.
            String.format(
                locale,
                "%1d %s %1d %s",
                hours,
                hoursString,
                displayMinutes,
                minutesString,
            )
        }

        // Durations under one minute, including zero, fall through to the else branch and are
        // shown as one minute.
        minutes >= 1 -> {
            // Minutes is below 60 here, so minutes % 60 equals minutes and the plural count
            // matches the printed number.
            val minutesString =
                pluralStringResource(
                    id = com.oblera.nmp.realestate.itempage.R.plurals.realestate_itempage_travel_duration_minutes,
                    count = (minutes % 60).toInt(),
                )
            // (ex. 5 minutter)
            String.format(
                locale,
                "%1d %s",
                minutes,
                minutesString,
            )
        }

        else -> {
            // Duration is less then one minute
            val minuteString =
                pluralStringResource(
                    id = com.oblera.nmp.realestate.itempage.R.plurals.realestate_itempage_travel_duration_minutes,
                    count = 1,
                )
            // (ex. 1 minutt)
            String.format(
                locale,
                "%1d %s",
                1,
                minuteString,
            )
        }
    }
}
