/*
 * Renders an ad's metadata and its extra attributes as two-column label/value tables in Compose.
 * MetadataTable and ConditionalsTable build their text rows from the private TableRow, which gives
 * the label a third of the width and the value two thirds, and lets the user select the text.
 * ConditionalsTable walks the extras list in order. For an extra whose id contains
 * EXTRA_COLOUR_ID, it uses ColourRow instead when the ad's colour has both an id and a value. The
 * previews pass fixed sample data through NMPTheme.
 */
package no.fenrivex.bap.composables.metadata

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.R
import no.fenrivex.nam2data.AdColour
import no.fenrivex.nam2data.AdExtra

/**
 * Matched as a case-sensitive substring of an extra's id, so "colour" or any longer id containing
 * it selects the colour branch.
 */
const val EXTRA_COLOUR_ID = "colour"

/**
 * Shows the ad code and the last-updated text as two rows. Only the first row gets bottom padding,
 * which makes the gap between them. lastUpdated is shown as given, with no formatting here.
 */
@Composable
fun MetadataTable(
    modifier: Modifier = Modifier,
    classifiedAdCode: Long,
    lastUpdated: String
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        TableRow(
            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space1),
            label = stringResource(id = R.string.bap_metadata_classified_ad_code),
            value = classifiedAdCode.toString()
        )
        TableRow(label = stringResource(id = R.string.bap_metadata_last_update), value = lastUpdated)
    }
}

/**
 * Renders an empty column when extras is null or empty. Every shown row carries top padding of
 * space1, including ColourRow through its own modifier chain.
 */
@Composable
fun ConditionalsTable(
    modifier: Modifier = Modifier,
    extras: List<AdExtra>?,
    colour: AdColour?
) {
    // extras and colour are read as passed, so new values on recomposition are shown.
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        extras?.forEach { extra ->
            val label = extra.label
            val value = extra.value
            // Extras missing a label or a value are skipped entirely rather than shown with a
            // blank cell.
            if (label != null && value != null) {
                // A colour extra is shown with a colour circle when the ad's colour is known
                val hasColourId = extra.id?.contains(EXTRA_COLOUR_ID) ?: false
                if (hasColourId && colour?.id != null && colour?.value != null) {
                    // This row shows the colour's own value, not the extra's value, and takes its
                    // label from a fixed string resource instead of extra.label.
                    ColourRow(colourId = colour?.id!!, value = colour?.value!!)
                } else {
                    TableRow(modifier = Modifier.padding(top = WarpTheme.dimensions.space1), label = label, value = value)
                }
            }
        }
    }
}

/**
 * Lays out like TableRow but has no SelectionContainer of its own. Its value column holds the
 * value text followed by GetColourCircle(colourId).
 */
@Composable
fun ColourRow(
    modifier: Modifier = Modifier,
    colourId: Int,
    value: String
) {
    // mergeDescendants makes accessibility services treat the label and value as one node, read
    // together.
    Row(
        modifier = modifier
            .padding(top = WarpTheme.dimensions.space1)
            .fillMaxWidth()
            .semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        WarpText(
            text = stringResource(id = R.string.bap_metadata_colour),
            modifier = Modifier.weight(1f),
            style = WarpTextStyle.BodyStrong
        )
        // Weight 2f against the label's 1f gives the value text and the circle two thirds of the
        // row width.
        Row(modifier = Modifier.weight(2f), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            WarpText(
                text = value,
                modifier =
                Modifier.padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space1
                )
            )
            GetColourCircle(colourId)
        }
    }
}

/**
 * The weights 1f and 2f split the width one third to the label and two thirds to the value. Top
 * alignment keeps the label level with the first line of a value that wraps onto several lines.
 */
@Composable
private fun TableRow(
    modifier: Modifier = Modifier,
    label: String,
    value: String
) {
    // Makes the label and value selectable, so the user can copy, for example, the ad code.
    SelectionContainer {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .semantics(mergeDescendants = true) {},
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            WarpText(
                text = label,
                modifier = Modifier.weight(1f),
                style = WarpTextStyle.BodyStrong
            )
            WarpText(
                text = value,
                modifier =
                Modifier
                    .weight(2f)
                    .padding(start = WarpTheme.dimensions.space2)
            )
        }
    }
}

@Preview
@Composable
private fun PreviewMetadataTable() {
    val modifier = Modifier
    val classifiedAdCode = 123456L
    val lastUpdated = "10:15 03.02.2024"
    NMPTheme {
        MetadataTable(modifier, classifiedAdCode, lastUpdated)
    }
}

@Preview
@Composable
private fun PreviewConditionalsTextOnly() {
    val extras =
        listOf(
            AdExtra("1", stringResource(id = R.string.bap_metadata_colour), "Fargerik", 8L),
            AdExtra("2", "Tilstand", "Brukt", 5L),
            AdExtra("3", "Skostørrelse", "38", 5L)
        )
    NMPTheme {
        // With colour = null, every extra goes through TableRow, including one whose id would
        // match EXTRA_COLOUR_ID.
        ConditionalsTable(extras = extras, colour = null)
    }
}

@Preview
@Composable
private fun PreviewConditionalsMultiColor() {
    val extras =
        listOf(
            AdExtra("1", stringResource(id = R.string.bap_metadata_colour), "Fargerik", 8L),
            AdExtra("2", "Tilstand", "Brukt", 5L),
            AdExtra("3", "Skostørrelse", "38", 5L)
        )
    // Both fields are non-null, so the colour condition in ConditionalsTable holds for any extra
    // whose id matches.
    val color = AdColour(1, "Fargerik")
    NMPTheme {
        ConditionalsTable(extras = extras, colour = color)
    }
}
