/*
 * Composables that draw secondary detail text under a map point of interest, each reading its own
 * part of AttributesUI. The sport, shopping and school/kids variants draw one subtle Detail line,
 * and draw nothing when their data is missing. The travel variant draws a heading and a wrapping
 * row of bordered route chips. NoTravelInfo always draws a tinted notice and reads no attributes.
 * No state is shared between them, and they can be called in any order.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.overview.model.AttrTagUI
import com.oblera.nmp.realestate.itempage.overview.model.AttributesUI
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R as DnaR
import no.fenrivex.kotlinext.isNotNullOrEmpty

@Suppress("LongMethod")
@Composable
fun SportAttributes(modifier: Modifier, attributes: AttributesUI) {
    // When facilityTypes is null or empty nothing is emitted, so the top padding adds no blank
    // gap.
    if (attributes.facilityTypes.isNotNullOrEmpty()) {
        WarpText(
            text = attributes.facilityTypes,
            modifier = modifier.padding(top = WarpTheme.dimensions.space05),
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.Detail,
        )
    }
}

@Suppress("LongMethod", "CyclomaticComplexMethod")
@Composable
fun ShoppingAttributes(modifier: Modifier, attributes: AttributesUI) {
    if (attributes.tags.isNotNullOrEmpty()) {
        // Resolved here, outside remember, because stringResource is a composable call and cannot
        // run inside remember's lambda.
        val sundayString = stringResource(id = R.string.realestate_itempage_sunday)
        val tags: List<AttrTagUI> = attributes.tags
        // The joined text is rebuilt only when tags changes. SUNDAY becomes the localized label,
        // and every other tag shows its enum name lowercased. For example, [SUNDAY, X] gives
        // "<sunday label>, x".
        val text = remember(tags) {
            tags.joinToString(", ") {
                when (it) {
                    AttrTagUI.SUNDAY ->
                        sundayString
                    else ->
                        it.name.lowercase()
                }
            }
        }
        WarpText(
            text = text,
            modifier = modifier.padding(top = WarpTheme.dimensions.space05),
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.Detail,
        )
    }
}

@Composable
fun SchoolAndKidsAttributes(modifier: Modifier = Modifier, group: PoiGroup, attributes: AttributesUI) {
    // The first and last levels are the range bounds. A one-element list such as [3] gives "3-3",
    // and an empty list leaves both null.
    val lower = attributes.levels?.firstOrNull()
    val upper = attributes.levels?.lastOrNull()

    // Any group other than SCHOOL or KIDS returns here, before anything is drawn.
    val step: String = when (group) {
        PoiGroup.SCHOOL -> stringResource(id = R.string.realestate_itempage_school_step_label)
        PoiGroup.KIDS -> stringResource(id = R.string.realestate_itempage_kindergarten_step_label)
        else -> return
    }
    // By this point group is SCHOOL or KIDS, so this else branch is reached only through the same
    // groups rejected above.
    val capacityLabel: String = when (group) {
        PoiGroup.SCHOOL -> stringResource(id = R.string.realestate_itempage_school_capacity_label)
        PoiGroup.KIDS -> stringResource(id = R.string.realestate_itempage_kindergarten_capacity_label)
        else -> return
    }
    // With levels [1, 7] and capacity 300 this gives "1-7. <step> • 300 <capacityLabel>". Levels
    // alone give "1-7. <step>", and capacity alone gives "300 <capacityLabel>". With neither the
    // message is null and nothing is drawn.
    val message = when {
        attributes.capacity != null && lower != null && upper != null -> "$lower-$upper. $step • ${attributes.capacity} $capacityLabel"
        lower != null && upper != null -> "$lower-$upper. $step"
        attributes.capacity != null -> "${attributes.capacity} $capacityLabel"
        else -> null
    }

    message?.let {
        WarpText(
            text = it,
            modifier = modifier.padding(top = WarpTheme.dimensions.space05),
            color = WarpTheme.colors.text.subtle,
            style = WarpTextStyle.Detail,
        )
    }
}

@Composable
fun NoTravelInfo(modifier: Modifier = Modifier) {
    // Modifier order matters here. The first padding puts the top gap outside the tinted rounded
    // box, and the last padding insets the content inside it.
    Column(
        modifier = modifier
            .padding(top = WarpTheme.dimensions.space2)
            .background(
                color = colorResource(id = DnaR.color.fabric_aqua_50),
                shape = WarpTheme.shapes.roundedMedium,
            )
            .padding(WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // contentDescription is null because the label next to the icon carries the meaning.
            Icon(
                painter = painterResource(id = R.drawable.realestate_itempage_info),
                contentDescription = null,
                modifier = Modifier,
            )
            WarpText(
                text = stringResource(id = R.string.realestate_itempage_no_travel_times_label),
                modifier = Modifier.padding(start = WarpTheme.dimensions.space05),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.DetailStrong,
            )
        }
        WarpText(
            text = stringResource(id = R.string.realestate_itempage_no_travel_times_description),
            modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.Detail,
        )
    }
}

@Composable
fun PoiTravelAttributes(modifier: Modifier = Modifier, attributes: AttributesUI) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // When routes is null or empty, neither the heading nor the chips are emitted, leaving
        // only an empty Column.
        if (attributes.routes.isNotNullOrEmpty()) {
            val departureLabel = stringResource(id = R.string.realestate_itempage_transport_depatures_label)

            WarpText(
                text = departureLabel,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.DetailStrong,
            )

            FlowRow(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Each route becomes a chip. The outer padding spaces chips apart, the border
                // draws the pill outline, and the inner padding keeps the text off the border.
                // FlowRow wraps chips onto a new line when the row runs out of width.
                attributes.routes.forEach { route ->
                    WarpText(
                        text = route,
                        modifier = Modifier
                            .padding(top = WarpTheme.dimensions.space05, end = WarpTheme.dimensions.space05)
                            .border(
                                WarpTheme.dimensions.borderWidth1,
                                WarpTheme.colors.border.default,
                                CircleShape,
                            )
                            .padding(WarpTheme.dimensions.space05),
                        color = WarpTheme.colors.text.subtle,
                        style = WarpTextStyle.DetailStrong,
                    )
                }
            }
        }
    }
}
