/*
 * Shows a screen where the user picks full-time or part-time work and then moves on in the salary
 * flow. JobTypeView wraps the screen in a modal bottom sheet, and the view model's
 * bottomSheetState decides whether that sheet shows. Two effects keep the sheet and the view model
 * in sync in both directions. JobTypeViewContent holds the radio selection locally. Its Next
 * button sends full-time straight to salary info, and for part-time it asks the view model to open
 * the sheet, whose buttons then track the choice and navigate through the context's navigator.
 */
package no.fenrivex.android.candidateprofile.salary.jobtype

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.BorderStroke
import kotlin.Pair
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileToolbar
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import org.koin.androidx.compose.getViewModel
import theme.FinnTheme

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun JobTypeView(id: Long) {
    val context = LocalContext.current
    val viewModel: JobTypeViewModel = getViewModel()
    // skipHalfExpanded = false lets the sheet rest half-expanded, and the Hidden initial value
    // keeps it out of view until the view model asks for Open.
    val scaffoldState = rememberModalBottomSheetState(skipHalfExpanded = false, initialValue = ModalBottomSheetValue.Hidden)

    // Keeps the sheet in sync with the state requested by the view model
    LaunchedEffect(viewModel.bottomSheetState.value) {
        // The effect is keyed on the state value, so a new value cancels any hide or show
        // animation still running and starts the one for the latest request.
        when (viewModel.bottomSheetState.value) {
            is BottomSheetState.Closed -> {
                scaffoldState.hide()
            }

            is BottomSheetState.Open -> {
                scaffoldState.show()
            }
        }
    }
    // Reports a sheet hidden by the user back to the view model
    LaunchedEffect(scaffoldState.currentValue) {
        // currentValue only changes once an animation has settled. The sheet starts Hidden, so
        // onBottomSheetClosed also runs once on first composition. It runs again after a hide that
        // the view model requested, not only when the user swipes the sheet away.
        if (scaffoldState.currentValue == ModalBottomSheetValue.Hidden) {
            viewModel.onBottomSheetClosed()
        }
    }

    // The sheet's buttons carry the part-time branch. Its Next records the part-time selection
    // first and then opens salary info with PART_TIME. The hourly-pay button only reports
    // tracking, and the empty-state Next jumps to the result screen.
    ModalBottomSheetLayout(
        modifier = Modifier.background(color = FinnTheme.warpColors.background.default),
        sheetState = scaffoldState,
        sheetShape = RoundedCornerShape(
            topStart = FinnTheme.dimensions.cornerSmall,
            topEnd = FinnTheme.dimensions.cornerSmall,
            bottomEnd = 0.dp,
            bottomStart = 0.dp,
        ),
        sheetElevation = FinnTheme.dimensions.elevationSmall,
        sheetContent = {
            PartTimeTypeContent(
                onClickPartTimeNext = { viewModel.trackPartTimeSelection().run { goToSalaryInfo(context, id, JobType.PART_TIME) } },
                onClickHourlyPay = { viewModel.trackHourlyPayStopScreen() },
                onClickEmptyStateNext = { goToResultScreen(context) },
            )
        },
        content = { JobTypeViewContent(id = id, onClickNext = { viewModel.openBottomSheet() }) },
    )
}

@Composable
private fun JobTypeViewContent(id: Long, onClickNext: () -> Unit) {
    // The context is captured here because the click lambdas run outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current
    val state = rememberScrollState()
    // The MutableState is destructured into its current value and its setter. remember keeps it
    // across recompositions but not across configuration changes, so the choice resets to
    // FULL_TIME after rotation.
    val (selectedItem, onOptionSelected) = remember { mutableStateOf(JobType.FULL_TIME) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(state)
            .background(color = FinnTheme.warpColors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        JobProfileToolbar(
            onClickBack = { goBack(context) },
            title = stringResource(id = R.string.salary_job_type_toolbar_title),
        )
        Column(
            modifier = Modifier.weight(weight = 1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier.padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = FinnTheme.dimensions.paddingLarge,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = 0.dp,
                ),
                text = stringResource(R.string.salary_job_type_title),
                color = FinnTheme.warpColors.text.default,
                textAlign = TextAlign.Start,
                style = FinnTheme.typography.bodyStrong,
            )
            // Builds one card per JobType constant in declaration order. Both the Row's selectable
            // modifier and the RadioButton write the same state, so a tap anywhere on the card
            // selects it and every other card's button shows as unselected.
            JobType.values().forEach { item: JobType ->
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(
                            horizontal = FinnTheme.dimensions.paddingMedium,
                            vertical = FinnTheme.dimensions.paddingSmall
                        ),
                    shape = RoundedCornerShape(FinnTheme.dimensions.cornerSmall),
                    border = BorderStroke(
                        FinnTheme.dimensions.strokeSmall,
                        FinnTheme.warpColors.border.default
                    ),
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .selectable(
                                selected = (item == selectedItem),
                                onClick = { onOptionSelected(item) },
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The padding gives the button vertical room so it lines up with the two
                        // text lines beside it.
                        RadioButton(
                            selected = (item == selectedItem),
                            onClick = { onOptionSelected(item) },
                            modifier = Modifier
                                .padding(vertical = FinnTheme.dimensions.paddingMedium,),
                            colors = RadioButtonDefaults.colors(
                                selectedColor = FinnTheme.warpColors.background.primary,
                                unselectedColor = FinnTheme.warpColors.background.disabled,
                            ),
                        )
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // getJobTypeText resolves both strings for each call, and it is called
                            // once here for the title and again below for the description.
                            Text(
                                modifier = Modifier.padding(
                                    top = FinnTheme.dimensions.paddingMedium,
                                    end = FinnTheme.dimensions.paddingMedium
                                ),
                                text = getJobTypeText(item).first,
                                color = FinnTheme.warpColors.text.default,
                                textAlign = TextAlign.Start,
                                style = FinnTheme.typography.bodyStrong,
                            )
                            Text(
                                modifier = Modifier.padding(
                                    end = FinnTheme.dimensions.paddingMedium,
                                    bottom = FinnTheme.dimensions.paddingMedium
                                ),
                                text = getJobTypeText(item).second,
                                color = FinnTheme.warpColors.text.default,
                                textAlign = TextAlign.Start,
                                style = FinnTheme.typography.body,
                            )
                        }
                    }
                }
            }
        }

        // Reads selectedItem when clicked, not when composed, so the choice made last is used.
        // FULL_TIME goes straight to salary info. PART_TIME only opens the sheet, and the sheet's
        // own button makes the navigation.
        NavigationView(
            onClickNext = {
                when (selectedItem) {
                    JobType.FULL_TIME -> goToSalaryInfo(context, id = id, selectedItem)
                    JobType.PART_TIME -> onClickNext()
                }
            },
        )
    }
}

/**
 * Draws a full-width bar with a shadow and a single primary Next button that hands the click
 * straight to the caller.
 */
@Composable
fun NavigationView(onClickNext: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(FinnTheme.dimensions.elevationMedium)
            .background(FinnTheme.warpColors.background.default)
            .padding(FinnTheme.dimensions.paddingMedium),
        contentAlignment = Alignment.TopStart,

        ) {
        FinnButton(
            style = ButtonStyle.Primary(),
            text = stringResource(R.string.next_button_text),
            onClick = onClickNext,
        )
    }
}

@Composable
private fun getJobTypeText(type: JobType): Pair<String, String> {
    // Used as a return expression, this when must cover every JobType, so adding a constant fails
    // to compile here until its two strings are mapped.
    return when (type) {
        // first is the card title and second is its description, in the order the Text calls above
        // read them.
        JobType.FULL_TIME -> {
            stringResource(R.string.salary_job_type_full_time) to stringResource(R.string.salary_job_type_full_time_desc)
        }

        JobType.PART_TIME -> {
            stringResource(R.string.salary_job_type_part_time) to stringResource(R.string.salary_job_type_part_time_desc)
        }
    }
}

/**
 * Every navigation helper looks up the navigator from the context passed in, so each needs a
 * context that getNavigator can resolve.
 */
private fun goBack(context: Context) {
    getNavigator(context).goBack(context)
}

private fun goToSalaryInfo(context: Context, id: Long, jobType: JobType) {
    // Carries both the profile id and the chosen job type to the salary-info screen.
    getNavigator(context).set(context, JobScreens.SalaryInfo(id, jobType))
}

private fun goToResultScreen(context: Context) {
    // Reached only from the sheet's empty-state button, and it passes no id or job type.
    getNavigator(context).set(context, JobScreens.SalaryResult())
}

@Preview
@Composable
fun JobTypeViewPreview() {
    // The preview applies the theme around empty content, so it renders none of this screen.
    FinnTheme {
    }
}
