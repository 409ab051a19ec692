/*
 * Renders the salary-entry screen of a candidate profile in Compose and turns user input into
 * view-model events. SalaryInfoView reads the form data from viewModel.salaryState and collects
 * viewModel.state to choose between an error layout, the form and a loading layout. It also routes
 * navigation events. SalaryInfo lays out a toolbar, a scrollable column of input sections and a
 * bottom button bar. Each input section keeps its own remembered copy of its value, seeded once
 * from SalaryState, and forwards every accepted change through a callback that SalaryInfoView
 * wraps in a SalaryEvent. The total salary is recomputed from the passed-in state on every
 * recomposition, so it follows the view model rather than the local copies.
 */
package no.fenrivex.android.candidateprofile.salary.salaryinfo

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.talvimex.state.State
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileToolbar
import no.fenrivex.android.candidateprofile.salary.common.EXPERIENCE_RANGE
import no.fenrivex.android.candidateprofile.salary.jobtype.JobType
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.text.CurrencyVisualTransformation
import no.fenrivex.ui.components.compose.ErrorText
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig
import theme.FinnTheme

/**
 * Bottom bar holding one primary button, labelled with the salary_landing_toolbar_title string.
 * The shadow and background set it apart from the scrolling content above it.
 */
@Composable
fun NavigationView(onClickNext: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(FinnTheme.dimensions.elevationMedium)
            .background(FinnTheme.warpColors.background.default)
            .padding(FinnTheme.dimensions.paddingMedium),
        contentAlignment = Alignment.TopStart
    ) {
        FinnButton(
            text = stringResource(R.string.salary_landing_toolbar_title),
            onClick = onClickNext,
            style = ButtonStyle.Primary()
        )
    }
}

/**
 * This `SalaryInfoView` composable function displays the salary information screen
 * and handles user interactions, such as entering the base salary, bonus, responsibility status,
 * and experience. It observes the state and navigation events from the `SalaryInfoViewModel`
 * and updates the UI accordingly.
 *
 * @param jobProfileId The ID of the job profile.
 * @param jobType The type of job.
 * @param viewModel The ViewModel responsible for managing the salary information.
 */
@Composable
fun SalaryInfoView(
    jobProfileId: Long,
    jobType: JobType,
    viewModel: SalaryInfoViewModel
) {
    // The form fields come from salaryState, while which layout is shown comes from the separately
    // collected state flow, so the two can change independently.
    val state = viewModel.salaryState.value
    val composeState = viewModel.state.collectAsState().value
    val context = LocalContext.current

    // Keyed on Unit, so this runs once while the screen stays in composition and is cancelled when
    // it leaves. updateJobType is called first because collect suspends for as long as the flow is
    // active, so nothing placed after it would run.
    LaunchedEffect(key1 = Unit) {
        viewModel.updateJobType(jobType)
        // Both Previous and Next events pop this screen through the navigator's goBack.
        viewModel.navigationEvent.collect { event ->
            when (event) {
                is SalaryInfoNavigation.Previous -> context.getNavigator().goBack(context)
                is SalaryInfoNavigation.Next -> context.getNavigator().goBack(context)
            }
        }
    }

    // Error shows a retry action that reloads existing profile data for the same jobProfileId.
    // Idle shows the editable form. Any other State value falls through to the loading layout.
    when (val result = composeState) {
        is State.Error -> ComposeErrorLayout(
            result.throwable,
            retryButtonConfig(context) {
                // Retry needs only the profile id; the job type was already set by the
                // LaunchedEffect above.
                viewModel.getExistingProfileData(jobProfileId)
            }
        )
        is State.Idle -> SalaryInfo(
            salaryState = state,
            onBaseSalaryChanged = { viewModel.onEvent(SalaryEvent.BaseSalaryChanged(it)) },
            onEmploymentRateChanged = { viewModel.onEvent(SalaryEvent.EmploymentRateChange(it)) },
            onBonusChanged = { viewModel.onEvent(SalaryEvent.BonusChanged(it)) },
            onAdditionalRoleChanged = { viewModel.onEvent(SalaryEvent.ResponsibilityChanged(it)) },
            onExperienceChanged = { viewModel.onEvent(SalaryEvent.ExperienceChanged(it)) },
            onSubmit = { viewModel.onEvent(SalaryEvent.Submit(jobProfileId)) },
            onClickBack = { context.getNavigator().goBack(context) }
        )
        else -> ComposeLoadingLayout()
    }

    // This is emitted in addition to whatever the when above chose, so a loading layout can appear
    // together with the form or error layout while isLoading() is true.
    if (viewModel.isLoading()) {
        ComposeLoadingLayout()
    }
}

/**
 * Stateless form body apart from its scroll position. All data arrives in salaryState and every
 * change leaves through a callback, which lets the preview drive it with no-op lambdas.
 */
@Composable
fun SalaryInfo(
    salaryState: SalaryState,
    onBaseSalaryChanged: (Int) -> Unit,
    onEmploymentRateChanged: (Int) -> Unit,
    onBonusChanged: (Int) -> Unit,
    onAdditionalRoleChanged: (Boolean) -> Unit,
    onExperienceChanged: (Float) -> Unit,
    onSubmit: () -> Unit,
    onClickBack: () -> Unit
) {
    val scrollState: ScrollState = rememberScrollState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(FinnTheme.warpColors.background.default),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        JobProfileToolbar(
            onClickBack = onClickBack,
            title = stringResource(id = R.string.salary_info_toolbar_title)
        )
        // weight(1f) gives the scrolling column only the height left after the toolbar and
        // NavigationView. Without it, fillMaxSize would take the whole height and push the button
        // bar off screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium
                )
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Sections appear top to bottom in this order. The total is placed after both salary
            // inputs that feed it.
            BaseSalarySection(salaryState, onBaseSalaryChanged, onEmploymentRateChanged)

            BonusSection(salaryState, onBonusChanged)

            TotalSalarySection(salaryState)

            AdditionalRoleSection(salaryState, onAdditionalRoleChanged)

            ExperienceSection(salaryState, onExperienceChanged)
        }
        // The bottom button submits rather than navigating directly; navigation happens only when
        // the view model emits a navigation event.
        NavigationView(onClickNext = onSubmit)
    }
}

/**
 * Shows base salary adjusted by calculateTotalBaseSalary for the employment rate, plus the bonus.
 * For example, with the preview's bonus of 70000, the figure is 70000 more than whatever
 * calculateTotalBaseSalary returns for 650000 at the state's rate.
 */
@Composable
private fun TotalSalarySection(state: SalaryState) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(FinnTheme.dimensions.paddingMedium))
            .background(FinnTheme.warpColors.background.subtle)
            .padding(FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.salary_info_total_salary_title),
            style = FinnTheme.typography.body,
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Start,
            modifier = Modifier
                .padding(bottom = FinnTheme.dimensions.paddingMedium)
        )
        // Reads from state, not from the text fields' local copies, so the total only changes
        // after the view model publishes new values.
        Text(
            text = formatBrandCurrency(
                calculateTotalBaseSalary(
                    state.baseSalary.baseSalary,
                    state.employmentRate.rate
                ) + state.bonus.bonus
            ),
            style = FinnTheme.typography.title3Strong,
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Start
        )
    }
}

@Composable
private fun BaseSalarySection(
    state: SalaryState,
    onBaseSalaryChanged: (Int) -> Unit,
    onEmploymentRateChanged: (Int) -> Unit
) {
    // Holds the employment-rate percentage, seeded from state.employmentRate.value. remember has
    // no key, so later changes to that state value do not reset what the field shows.
    var inputBaseSalary by remember { mutableIntStateOf(state.employmentRate.value) }

    Text(
        text = if (state.jobType == JobType.FULL_TIME) {
            stringResource(R.string.salary_info_base_salary_title)
        } else {
            stringResource(R.string.salary_info_base_salary_title_part_time)
        },
        style = FinnTheme.typography.bodyStrong,
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
        modifier = Modifier
            .padding(
                top = FinnTheme.dimensions.paddingMedium
            )
    )
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The percentage field exists only for PART_TIME, so full-time users never send
        // employment-rate events from here.
        if (state.jobType == JobType.PART_TIME) {
            // Accepts only text that parses as an Int of at most 100. Input like "101", letters,
            // an empty string or digits beyond the Int range is ignored, so the field keeps its
            // previous number. For example, deleting the only digit of "5" leaves "5" displayed.
            LabeledOutlinedTextField(
                modifier = Modifier
                    .padding(end = FinnTheme.dimensions.paddingSmall)
                    .width(dimensionResource(id = R.dimen.job_rate_text_field_width)),
                value = inputBaseSalary.toString(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                textStyle = FinnTheme.typography.title3Strong,
                onValueChange = {
                    it.toIntOrNull()?.let { number ->
                        if (number <= 100) {
                            // Updating local state first makes the typed digit visible
                            // immediately, before the view model round trip.
                            inputBaseSalary = number
                            onEmploymentRateChanged(number)
                        }
                    }
                },
                isError = state.employmentRate.employmentRateValidationError,
                trailingIcon = {
                    Text(text = stringResource(R.string.form_unit_percent))
                }
            )
        }
        // Shares the row with the percentage field when that field is present; fillMaxWidth lets
        // it take whatever width remains.
        SalaryTextField(
            modifier = Modifier.fillMaxWidth(),
            salaryStateProperties = state.baseSalary,
            isError = state.baseSalary.hasValidationError,
            errorText = stringResource(R.string.salary_info_base_salary_validation_error),
            onTextChanged = onBaseSalaryChanged
        )
    }
    Text(
        text = if (state.jobType == JobType.FULL_TIME) {
            stringResource(R.string.salary_info_base_salary_desc)
        } else {
            stringResource(R.string.salary_info_base_salary_desc_part_time)
        },
        style = FinnTheme.typography.caption,
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start
    )
}

/**
 * Integer input with currency formatting, used for both base salary and bonus. The stored text is
 * plain digits; CurrencyVisualTransformation changes only how they are displayed. Text that does
 * not parse as an Int is dropped, so the field cannot be emptied and cannot exceed Int.MAX_VALUE.
 * The error text appears below the field only while isError is true.
 */
@Composable
fun SalaryTextField(
    modifier: Modifier,
    salaryStateProperties: SalaryStateProperties,
    isError: Boolean = false,
    errorText: String,
    onTextChanged: (Int) -> Unit
) {
    // Seeded once from salaryStateProperties.value. Because remember has no key, a new value
    // passed in later is not shown unless this composable leaves and re-enters composition.
    var salaryProperty by remember { mutableIntStateOf(salaryStateProperties.value) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LabeledOutlinedTextField(
            modifier = modifier,
            value = salaryProperty.toString(),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            textStyle = FinnTheme.typography.title3Strong,
            onValueChange = { value ->
                value.toIntOrNull()?.let {
                    // Local update first for immediate echo; the parsed number is then handed to
                    // the caller, which forwards it to the view model.
                    salaryProperty = it
                    onTextChanged(it)
                }
            },
            isError = isError,
            visualTransformation = CurrencyVisualTransformation(),
            trailingIcon = {
                Text(text = stringResource(R.string.form_unit_currency))
            },
            supportingText = { if (isError) ErrorText(errorString = errorText) }
        )
    }
}

/**
 * Bonus heading, the shared salary field bound to state.bonus and a caption. The bottom padding
 * separates it from the total box.
 */
@Composable
private fun BonusSection(
    state: SalaryState,
    onBonusChanged: (Int) -> Unit
) {
    Text(
        text = stringResource(R.string.salary_info_bonus_title),
        style = FinnTheme.typography.bodyStrong,
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
        modifier = Modifier
            .padding(
                top = FinnTheme.dimensions.paddingMedium
            )
    )
    // Bonus validation comes from state.bonus.hasValidationError, so the error appears only after
    // the view model marks it.
    SalaryTextField(
        modifier = Modifier.fillMaxWidth(),
        salaryStateProperties = state.bonus,
        isError = state.bonus.hasValidationError,
        errorText = stringResource(R.string.salary_info_bonus_validation_error),
        onTextChanged = onBonusChanged
    )
    Text(
        text = stringResource(R.string.salary_info_bonus_desc),
        style = FinnTheme.typography.caption,
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
        modifier = Modifier
            .padding(bottom = FinnTheme.dimensions.paddingMedium)
    )
}

/**
 * Yes/no choice for extra responsibility, where index 0 means true and index 1 means false. The
 * highlighted segment is derived from state.responsibility, not from the local additionalRole. A
 * tap therefore changes the visible selection only once the view model updates the state.
 */
@Composable
private fun AdditionalRoleSection(
    state: SalaryState,
    onAdditionalRoleChanged: (Boolean) -> Unit
) {
    var additionalRole by remember { mutableStateOf(state.responsibility) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = FinnTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            modifier = Modifier
                .align(alignment = Alignment.CenterVertically)
                .weight(1f)
                .wrapContentSize(align = Alignment.CenterStart),
            text = stringResource(R.string.salary_info_additional_responsibility_title),
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Start,
            style = FinnTheme.typography.bodyStrong
        )
        // The two weight(1f) children split the row evenly between the label and the control.
        SegmentedControl(
            modifier = Modifier
                .align(Alignment.Top)
                .wrapContentSize(Alignment.CenterEnd)
                .weight(1f),
            selectedIndex = if (state.responsibility) 0 else 1,
            items = listOf(
                stringResource(R.string.salary_info_additional_responsibility_yes),
                stringResource(R.string.salary_info_additional_responsibility_no)
            ),
            onItemSelection = { index ->
                additionalRole = index == 0
                onAdditionalRoleChanged(additionalRole)
            }
        )
    }
    Text(
        modifier = Modifier
            .padding(top = FinnTheme.dimensions.paddingMicro)
            .fillMaxWidth(),
        text = stringResource(R.string.salary_info_additional_responsibility_desc),
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
        style = FinnTheme.typography.caption
    )
}

/**
 * Experience slider with a label of the chosen years. The local experience value drives both the
 * slider and the label, so they move together without waiting for the view model. Every move is
 * also forwarded through onExperienceChanged.
 */
@Composable
private fun ExperienceSection(
    state: SalaryState,
    onExperienceChanged: (Float) -> Unit
) {
    // Seeded once from state.experience. Since remember has no key, later state changes do not
    // move the slider.
    var experience by remember { mutableFloatStateOf(state.experience) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = FinnTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.salary_info_experience_title),
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Start,
            style = FinnTheme.typography.bodyStrong
        )
        // At 26 or more, a max-years string is shown. Below that, the value is truncated, not
        // rounded, and given a years suffix; for example, 5.7 becomes "5" followed by that suffix.
        Text(
            modifier = Modifier.weight(1f),
            text = if (experience >= 26f) stringResource(R.string.salary_info_experience_max_years) else experience.toInt()
                .toString() + stringResource(R.string.salary_info_experience_years),
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.End,
            style = FinnTheme.typography.title3Strong
        )
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The end labels are fixed text and a string resource; they are not computed from
        // EXPERIENCE_RANGE.
        Text(
            text = "0",
            modifier = Modifier.wrapContentSize(),
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Start,
            style = FinnTheme.typography.bodyStrong
        )
        // steps = 26 gives 26 snap positions between the two ends of EXPERIENCE_RANGE, 28 in all,
        // and the slider only reports values on those positions.
        Slider(
            modifier = Modifier
                .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                .weight(1f),
            value = experience,
            onValueChange = {
                experience = it
                onExperienceChanged(it)
            },
            steps = 26,
            valueRange = EXPERIENCE_RANGE,
            colors = SliderDefaults.colors(
                thumbColor = FinnTheme.warpColors.components.button.primaryBackground,
                activeTrackColor = FinnTheme.warpColors.components.button.primaryBackground,
                inactiveTrackColor = FinnTheme.warpColors.background.disabled,
                activeTickColor = FinnTheme.warpColors.components.button.primaryBackground,
                inactiveTickColor = FinnTheme.warpColors.background.disabled
            )
        )
        Text(
            stringResource(R.string.experience_range_max),
            modifier = Modifier.wrapContentSize(),
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Start,
            style = FinnTheme.typography.bodyStrong
        )
    }
    // Caption closing the form; only paddingMicro separates it from the bottom bar area.
    Text(
        text = stringResource(R.string.salary_info_experience_desc),
        modifier = Modifier
            .padding(bottom = FinnTheme.dimensions.paddingMicro),
        color = FinnTheme.warpColors.text.default,
        textAlign = TextAlign.Start,
        style = FinnTheme.typography.caption
    )
}

/**
 * Design-time preview of SalaryInfo. SalaryState fields not passed here, such as employment rate
 * and job type, take their defaults. The callbacks do nothing, so edits only change each section's
 * local copy, and the total stays fixed.
 */
@Preview
@Composable
fun SalaryInfoPreview() {
    val mockSalaryState = SalaryState(
        baseSalary = BaseSalary(baseSalary = 650000, hasValidationError = false),
        bonus = Bonus(bonus = 70000, hasValidationError = false),
        responsibility = true,
        experience = 5.0f
    )

    FinnTheme {
        // Wraps the form in a Column so the preview renders it inside FinnTheme just as a parent
        // layout would.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SalaryInfo(
                salaryState = mockSalaryState,
                onBaseSalaryChanged = {},
                onEmploymentRateChanged = {},
                onBonusChanged = {},
                onAdditionalRoleChanged = {},
                onExperienceChanged = {},
                onSubmit = {},
                onClickBack = {}
            )
        }
    }
}
