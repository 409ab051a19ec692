/*
 * Renders the part-time job type step of a salary flow as a Compose layout: a titled list of radio
 * cards, one per PartTimeType value, followed by a NavigationView whose next action depends on the
 * chosen value. PartTimeTypeContent holds two pieces of remembered state: the selected type, and a
 * flag that swaps the whole card list for PartTimeEmptyState. Choosing annual pay and pressing
 * next hands control to the caller through onClickPartTimeNext. Choosing hourly pay calls
 * onClickHourlyPay and then shows the empty state, whose button calls onClickEmptyStateNext.
 * getPartTimeTypeText supplies each card's title and description from string resources.
 */
package no.fenrivex.android.candidateprofile.salary.jobtype

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton

import theme.FinnTheme

/**
 * The caller never receives the selected value; it only learns which of the three callbacks fires.
 * The state lives in remember, so it survives recomposition. It goes back to annual pay with the
 * empty state hidden whenever this composable leaves and re-enters composition.
 */
@Composable
fun PartTimeTypeContent(
    onClickPartTimeNext: () -> Unit,
    onClickHourlyPay: () -> Unit,
    onClickEmptyStateNext: () -> Unit
) {
    // Remember the selected option
    val (type, onOptionSelected) = remember { mutableStateOf(PartTimeType.ANNUAL_PAY) }
    // Only the hourly-pay branch of the next action sets this flag, and nothing here sets it back
    // to false, so once true the sheet keeps showing the empty state for as long as this
    // composition lives.
    var showEmptyState by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(FinnTheme.warpColors.background.default),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The empty state replaces the title, the cards and the NavigationView together, so from
        // there the only way onward is its own button.
        if(showEmptyState) {
            PartTimeEmptyState(onClickEmptyStateNext)
        }else {
            Column(
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMediumLarge),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier.padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        top = FinnTheme.dimensions.paddingLarge,
                        end = FinnTheme.dimensions.paddingMedium
                    ),
                    text = stringResource(R.string.salary_job_type_part_time_title),
                    color = FinnTheme.warpColors.text.default,
                    textAlign = TextAlign.Start,
                    style = FinnTheme.typography.bodyStrong,
                )
                // This adds one card per enum entry, in declaration order. A new PartTimeType
                // value gets a card automatically, but it also needs branches in
                // getPartTimeTypeText and in the next action below.
                PartTimeType.entries.forEach {
                    // Every card gets the same default border, so selection is shown only by the
                    // radio button and not by the card outline.
                    val strokeColor = BorderStroke(
                        FinnTheme.dimensions.strokeSmall,
                        FinnTheme.warpColors.border.default,
                    )
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(
                                horizontal = FinnTheme.dimensions.paddingMedium,
                                vertical = FinnTheme.dimensions.paddingSmall
                            ),
                        shape = RoundedCornerShape(
                            size = FinnTheme.dimensions.cornerSmall
                        ),
                        border = strokeColor
                    ) {
                        // The whole row is selectable, so tapping the text selects the option just
                        // as tapping the radio does; both call onOptionSelected with the same
                        // entry.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .selectable(
                                    selected = (it == type),
                                    onClick = {
                                        onOptionSelected(it)
                                    }
                                ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(
                                selected = (it == type),
                                onClick = {
                                    onOptionSelected(
                                        it
                                    )
                                },
                                modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
                                colors = RadioButtonDefaults.colors(selectedColor = FinnTheme.warpColors.background.primary,
                                    unselectedColor = FinnTheme.warpColors.background.disabled)
                            )
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // getPartTimeTypeText is called once here for the title and again
                                // below for the description; each call resolves both strings and
                                // only one half is used.
                                Text(
                                    modifier = Modifier.padding(
                                        top = FinnTheme.dimensions.paddingMedium,
                                        end = FinnTheme.dimensions.paddingMedium
                                    ),
                                    text = getPartTimeTypeText(it).first,
                                    color = FinnTheme.warpColors.text.default,
                                    textAlign = TextAlign.Start,
                                    style = FinnTheme.typography.bodyStrong,
                                )
                                Text(
                                    modifier = Modifier.padding(
                                        end = FinnTheme.dimensions.paddingMedium,
                                        bottom = FinnTheme.dimensions.paddingMedium
                                    ),
                                    text = getPartTimeTypeText(it).second,
                                    color = FinnTheme.warpColors.text.default,
                                    textAlign = TextAlign.Start,
                                    style = FinnTheme.typography.body,
                                )
                            }
                        }
                    }
                }
            }
            // The lambda reads type when it is clicked, so the branch follows whichever card is
            // selected at that moment. For example, picking hourly pay, then annual pay, then
            // pressing next calls only onClickPartTimeNext.
            NavigationView(onClickNext = {
                when (type) {
                    PartTimeType.ANNUAL_PAY ->
                        onClickPartTimeNext()
                    PartTimeType.HOURLY_PAY ->{
                        // The caller is notified before the flag flips, so onClickHourlyPay runs
                        // while the card list is still on screen, and the empty state appears on
                        // the next recomposition.
                        onClickHourlyPay()
                        showEmptyState = true
                    }
                }
            })
        }
    }
}

/**
 * This view has no state of its own: an image, a centred title and description, and a primary
 * button wired straight to onClickEmptyStateNext.
 */
@Composable
private fun PartTimeEmptyState(
    onClickEmptyStateNext: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // contentDescription is null, so accessibility services treat the image as decorative.
        Image(
            painter = painterResource(id = R.drawable.tree),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(FinnTheme.dimensions.paddingMedium)
            )
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(R.string.salary_part_time_empty_state_title),
            textAlign = TextAlign.Center,
            style = FinnTheme.typography.title3Strong,
        )
        Text(
            modifier = Modifier
                .padding(FinnTheme.dimensions.paddingMedium)
                .align(Alignment.CenterHorizontally),
            text = stringResource(R.string.salary_part_time_empty_state_desc),
            textAlign = TextAlign.Center,
            style = FinnTheme.typography.body,
        )
        // The top padding is zero because the description above already carries medium padding on
        // every side.
        FinnButton(
            modifier =
            Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = 0.dp,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium
            ),
            text = stringResource(id = R.string.salary_part_time_empty_state_button_title),
            onClick = onClickEmptyStateNext,
            style = ButtonStyle.Primary()
        )
    }
}

/**
 * This must be Composable because stringResource needs the composition's resources. It returns the
 * title as first and the description as second. The when is used as an expression, so it must
 * cover every PartTimeType value to compile.
 */
@Composable
private fun getPartTimeTypeText(type: PartTimeType): Pair<String, String> {
    return when (type) {
        PartTimeType.ANNUAL_PAY ->
            Pair(
                stringResource(id = R.string.salary_part_time_annual),
                stringResource(id = R.string.salary_part_time_annual_desc)
            )
        PartTimeType.HOURLY_PAY ->
            Pair(stringResource(id = R.string.salary_part_time_hourly),
                stringResource(id = R.string.salary_part_time_hourly_desc)
            )
    }
}

/**
 * The preview passes no-op callbacks, so selection and the switch to the empty state still work in
 * an interactive preview, but nothing reaches a caller.
 */
@Preview
@Composable
fun ResultSheetComposePreview() {
    FinnTheme {
        PartTimeTypeContent({}, {}, {})
    }
}
