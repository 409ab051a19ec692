/*
 * Renders a bordered viewings card. Viewings filters the view model's viewings, shows at most
 * MIN_VIEWINGS of them until the user expands the list, and otherwise falls back to a note or a
 * "no viewings" text. Each entry is drawn by ViewingItem, whose calendar button calls back into
 * ViewingsViewModel.addToCalendar. CallToAction then adds the prospectus order link and the
 * registration button, each only when the model supplies the links it needs. The expand flag is
 * the only local state; every user action is handed to the view model.
 */
package no.fenrivex.realestate.viewings

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.Flavor
import no.fenrivex.realestate.R

/**
 * Number of viewings shown while the list is collapsed; the expand link appears only when more
 * than this many entries qualify.
 */
private const val MIN_VIEWINGS = 2

@Composable
fun Viewings(
    modifier: Modifier = Modifier,
    viewModel: ViewingsViewModel
) {
    // Show only the first N viewings by default
    // but allow user to expand the list to see all of it
    var showAllViewings by remember { mutableStateOf(false) }

    // The delegated value is the key for the remember below, so the filter is only recomputed when
    // the new list does not equal the previous one.
    val viewings by viewModel::viewings
    // An entry is kept if it has no date but has a note, or if isValidViewing accepts it. That
    // check always uses the FINN flavor's time zone and locale, whatever flavor is running. An
    // entry with neither date nor note is kept only if isValidViewing accepts it.
    val relevantViewings = remember(viewings) {
        viewModel.viewings.filter { data ->
            (data.date == null && data.note != null) ||
                data.isValidViewing(
                    timeZone = Flavor.FINN.getLocalTimeZone(),
                    locale = Flavor.FINN.getLocalLocale()
                )
        }
    }

    // Both values are read here, during composition, because the click lambda runs outside
    // composition, where LocalContext and stringResource cannot be read.
    val context = LocalContext.current
    val addEvent = stringResource(R.string.viewing_at)

    Box(
        modifier = modifier
            .border(
                width = WarpDimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
                shape = WarpTheme.shapes.roundedMedium
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .padding(WarpDimensions.space2)
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            WarpText(
                text = stringResource(R.string.viewings),
                modifier = Modifier
                    .padding(bottom = WarpDimensions.space2)
                    .fillMaxWidth(),
                style = WarpTextStyle.Title3,
                textAlign = TextAlign.Start
            )
            if (relevantViewings.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.spacedBy(WarpDimensions.space2),
                    horizontalAlignment = Alignment.Start
                ) {
                    // With 5 relevant viewings, the collapsed list takes 2 and the expanded list
                    // takes all 5. With 1 viewing, take(2) simply returns that 1 entry.
                    val showN = if (showAllViewings) relevantViewings.count() else MIN_VIEWINGS
                    relevantViewings.take(showN).forEach { viewing ->
                        ViewingItem(
                            modifier = Modifier.fillMaxWidth(),
                            data = viewing,
                            onClick = { data ->
                                viewModel.addToCalendar(
                                    context = context,
                                    defaultDescription = addEvent,
                                    data = data
                                )
                            }
                        )
                    }
                }
                // With exactly MIN_VIEWINGS entries, everything is already visible, so no toggle
                // is drawn. The label switches between the hide and show strings based on the
                // current flag.
                if (relevantViewings.count() > MIN_VIEWINGS) {
                    WarpText(
                        text = stringResource(
                            if (showAllViewings) {
                                R.string.hide_all_viewings
                            } else {
                                R.string.show_all_viewings
                            }
                        ),
                        modifier = Modifier
                            .clickable { showAllViewings = !showAllViewings }
                            .padding(vertical = WarpDimensions.space2)
                            .wrapContentSize(),
                        color = WarpTheme.colors.text.link,
                        style = WarpTextStyle.BodyStrong
                    )
                }
            } else {
                // Relevant is empty here, so this reads the note of the first entry in the
                // unfiltered list, which failed the filter above. If that entry has no note, or
                // the list is empty, the no_viewings string is shown.
                WarpText(
                    text = viewModel.viewings.firstOrNull()?.note ?: stringResource(R.string.no_viewings),
                    modifier = Modifier.padding(bottom = WarpDimensions.space2)
                )
            }

            // Drawn in both branches, so the prospectus and registration actions appear even when
            // there are no viewings.
            CallToAction(model = viewModel)
        }
    }
}

/**
 * Each of the three sections is drawn only when its field is non-null. The calendar button sits
 * inside the time-period row, so an entry without a timePeriod offers no way to add it to the
 * calendar.
 */
@Composable
private fun ViewingItem(
    modifier: Modifier = Modifier,
    data: ViewingItemData,
    onClick: (ViewingItemData) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (data.dayAndMonth != null) {
            WarpText(
                text = data.dayAndMonth ?: "",
                modifier = Modifier
                    .padding(bottom = WarpDimensions.space1)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                style = WarpTextStyle.Body
            )
        }
        if (data.timePeriod != null) {
            Row(
                modifier = Modifier.padding(bottom = WarpDimensions.space2),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                WarpText(
                    text = data.timePeriod ?: "",
                    modifier = Modifier
                        .padding(top = WarpDimensions.space1, end = WarpDimensions.space1)
                        .weight(0.5f),
                    style = WarpTextStyle.BodyStrong
                )
                WarpButton(
                    text = stringResource(R.string.real_estate_viewings_add_to_calendar),
                    onClick = { onClick(data) },
                    modifier = Modifier.wrapContentSize(),
                    style = WarpButtonStyle.Secondary,
                    small = true
                )
            }
        }
        if (data.note != null) {
            WarpText(
                text = data.note ?: "",
                modifier = Modifier
                    .padding(
                        top = WarpDimensions.space05,
                        bottom = WarpDimensions.space05
                    )
                    .fillMaxWidth()
                    .wrapContentHeight(),
                style = WarpTextStyle.Caption
            )
        }
    }
}

/**
 * Draws the prospectus block and then the registration button; either one, both, or neither may
 * appear, depending on which links the model provides.
 */
@Composable
private fun CallToAction(
    model: ViewingsViewModel
) {
    // Copied into a local val so it can be smart-cast to non-null and captured in the click lambda
    // below.
    val prospectusOrderLink = model.prospectusOrderLink
    if (prospectusOrderLink != null) {
        WarpText(
            text = stringResource(R.string.viewings_disclaimer),
            modifier = Modifier
                .padding(
                    bottom = WarpDimensions.space1
                )
                .fillMaxWidth()
                .wrapContentHeight(),
            style = WarpTextStyle.CaptionStrong,
            textAlign = TextAlign.Start
        )
        WarpText(
            text = stringResource(R.string.order_prospectus),
            modifier = Modifier
                .clickable {
                    model.orderProspectus(prospectusOrderLink)
                }
                .fillMaxWidth()
                .wrapContentHeight(),
            color = WarpTheme.colors.text.link,
            style = WarpTextStyle.CaptionStrong
        )
    }

    val registryLink = model.viewingRegistryLink
    if (registryLink != null) {
        val title = registryLink.title
        val uri = registryLink.uri
        // The button needs both a title and a uri; a registry link missing either one renders
        // nothing.
        if (title != null && uri != null) {
            WarpButton(
                text = title,
                onClick = {
                    model.registerForViewing(uri)
                },
                modifier = Modifier
                    .padding(
                        top = WarpDimensions.space2
                    )
                    .fillMaxWidth()
                    .wrapContentHeight()
            )
        }
    }
}
