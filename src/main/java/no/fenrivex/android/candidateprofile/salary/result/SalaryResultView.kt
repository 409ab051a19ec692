/*
 * Builds the salary result screen in Jetpack Compose. A Koin-provided SalaryResultViewModel loads
 * profile data, and the screen shows a loading, error or success layout depending on its state. On
 * success, ShowModalBottomSheetLayout binds every user action to view-model calls in a
 * SalaryActions bundle, SalarySuccessView adds the toolbar and job-profile navigation, and
 * SalaryContentView stacks the scrollable sections. The modal sheet is kept in step with the view
 * model's bottomSheetState in both directions by HandleBottomSheetState, and
 * BottomSheetContentDispatcher picks the sheet body from the content type carried by an Open
 * state.
 */
package no.fenrivex.android.candidateprofile.salary.result

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.google.accompanist.flowlayout.FlowRow
import com.talvimex.state.State
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteTextField
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.data.AutocompleteData
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileToolbar
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.salary.common.ChipGroup
import no.fenrivex.android.candidateprofile.salary.data.SalaryDataQuality
import no.fenrivex.android.candidateprofile.salary.data.Styrk08Alternatives
import no.fenrivex.android.candidateprofile.salary.jobtype.JobType
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

/**
 * Entry composable; id defaults to 0L when no stored profile is given. The sheet state is created
 * here, above the when, so it survives switches between loading, error and success and stays tied
 * to the sheet-syncing effects.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SalaryResultView(id: Long = 0L, onClickGoBack: () -> Unit) {
    val context = LocalContext.current
    val viewModel: SalaryResultViewModel = koinViewModel()
    val state by viewModel.state.collectAsState()
    val sheetState = androidx.compose.material.rememberModalBottomSheetState(
        androidx.compose.material.ModalBottomSheetValue.Hidden,
        skipHalfExpanded = false
    )

    // Keyed on Unit, so the fetch runs once when the screen enters composition and not on every
    // recomposition; a different id passed later does not start a new load by itself.
    LaunchedEffect(Unit) {
        viewModel.getExistingProfileData(id, true)
    }
    // Called outside the when so both sheet effects exist whatever the load state is, including
    // while loading or showing an error.
    HandleBottomSheetState(sheetState, viewModel)

    // state is a delegated property, so Kotlin cannot smart-cast it and the branches cast
    // explicitly; any state that is neither Success nor Error shows the loading layout.
    when (state) {
        is State.Success -> ShowModalBottomSheetLayout(
            sheetState, viewModel, (state as State.Success<SalaryResultState>).data, onClickGoBack
        )

        is State.Error -> ComposeErrorLayout(
            (state as State.Error).throwable,
            retryButtonConfig(context) { viewModel.getExistingProfileData(id, true) })

        else -> ComposeLoadingLayout()
    }
}

/**
 * Wraps the success content in a ModalBottomSheetLayout whose sheet body comes from the view
 * model, and turns each user action into a view-model call or a navigation step. exploreItems and
 * the autocomplete state are read through .value during composition, so each composition works
 * from the values current at that moment.
 */
@OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
@Composable
fun ShowModalBottomSheetLayout(
    sheetState: androidx.compose.material.ModalBottomSheetState,
    viewModel: SalaryResultViewModel,
    state: SalaryResultState?,
    onClickGoBack: () -> Unit,
) {
    val exploreItems = viewModel.exploreItems.value

    val context = LocalContext.current
    // A second Koin view model serves the job-title suggestions; its queries are always made with
    // ViewType.JOB_TITLE.
    val autoCompleteViewModel: AutoCompleteViewModel = koinViewModel()
    val autoCompleteState = autoCompleteViewModel.autocompleteState.value
    ModalBottomSheetLayout(
        sheetContent = { BottomSheetContentDispatcher(viewModel) },
        modifier = Modifier.background(FinnTheme.warpColors.background.default),
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(
            topStart = FinnTheme.dimensions.cornerSmall,
            topEnd = FinnTheme.dimensions.cornerSmall
        ),
        sheetElevation = FinnTheme.dimensions.elevationSmall,
    ) {
        SalarySuccessView(
            salaryResultState = state,
            autoCompleteState = autoCompleteState,
            getAutocompleteData = { query ->
                autoCompleteViewModel.getAutocompleteData(ViewType.JOB_TITLE, query)
            },
            exploreItems = exploreItems,
            salaryActions = SalaryActions(
                onClickOnJobTitle = { title ->
                    viewModel.getDataBasedOnJobTitle(title)
                },
                onFilterItem = viewModel::toggleFilter,
                onClickFilter = {
                    viewModel.trackSalaryFilterButtonClick()
                    viewModel.openBottomSheet(SalaryBottomSheetContentType.FILTER)
                },
                onclickSalaryItem = {
                    viewModel.openBottomSheet(SalaryBottomSheetContentType.SALARY)
                },
                onClickDataItem = {
                    viewModel.openBottomSheet(SalaryBottomSheetContentType.DATA_QUALITY)
                },
                onClickBoxPlotItem = {
                    viewModel.openBottomSheet(SalaryBottomSheetContentType.BOX_PLOT)
                },
                onClickGoBack = onClickGoBack,
                onClickEdit = {
                    getNavigator(context).set(
                        context,
                        JobScreens.SalaryInfo(state?.id ?: 0L, JobType.PART_TIME)
                    )
                },
            )
        )
    }
}

/**
 * Adds the toolbar above the scrollable content. The toolbar takes onClickGoBack and onClickEdit,
 * and the rest of the actions are passed on in a new SalaryActions together with a job-profile
 * navigation callback built from the local context.
 */
@Composable
fun SalarySuccessView(
    salaryResultState: SalaryResultState?,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (String) -> Unit,
    exploreItems: List<String>,
    salaryActions: SalaryActions,
) {

    val context = LocalContext.current


    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(FinnTheme.warpColors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        JobProfileToolbar(
            onClickBack = salaryActions.onClickGoBack,
            title = stringResource(id = R.string.salary_result_toolbar_title),
            actions = {
                if (salaryResultState == null || salaryResultState.id != 0L) FinnBorderlessButton(
                    style = ButtonStyle.Primary(),
                    text = stringResource(id = R.string.edit_salary_button_text),
                    onClick = salaryActions.onClickEdit
                )
            }
        )
        SalaryContentView(
            state = salaryResultState,
            autoCompleteState = autoCompleteState,
            getAutocompleteData = getAutocompleteData,
            exploreItems = exploreItems,
            salaryActions = SalaryActions(
                onClickOnJobTitle = salaryActions.onClickOnJobTitle,
                onFilterItem = salaryActions.onFilterItem,
                onClickFilter = salaryActions.onClickFilter,
                onclickSalaryItem = salaryActions.onclickSalaryItem,
                onClickDataItem = salaryActions.onClickDataItem,
                onClickBoxPlotItem = salaryActions.onClickBoxPlotItem,
                onClickGotoJobProfile = {
                    getNavigator(context).set(context, JobScreens.JobProfileNew)
                }
            )
        )
    }
}

/**
 * Shows a heading and a wrapping row of outlined buttons, one for each suggested job title; an
 * empty list leaves only the heading.
 */
@Composable
fun ExploreSection(exploreItems: List<String>, onClickOnJobTitle: (String) -> Unit) {
    Column(
        modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.salary_result_similar_job_title),
            textAlign = TextAlign.Start,
            style = FinnTheme.typography.title3Strong,
        )
        // FlowRow wraps the buttons onto further lines when they do not fit the width, instead of
        // clipping them.
        FlowRow(
            modifier = Modifier
                .align(Alignment.Start)
                .padding(vertical = FinnTheme.dimensions.paddingMedium),
        ) {
            exploreItems.forEach {
                // Remembered per callback and title so each button keeps the same lambda across
                // recompositions and is only rebuilt when either changes.
                val onClick = remember(onClickOnJobTitle, it) {
                    { onClickOnJobTitle(it) }
                }
                OutlinedButton(
                    onClick = onClick,
                    modifier = Modifier.padding(end = FinnTheme.dimensions.paddingSmall),
                    shape = FinnTheme.shapes.roundedCornerSmall,
                ) {
                    Text(
                        text = it, style = FinnTheme.typography.bodyStrong
                    )
                }
            }
        }
    }
}

/**
 * Lays out a filter button that opens the filter sheet, followed by a closable chip for each
 * selected filter. A null state or null selectedFilters gives no chips.
 */
@Composable
private fun FilterSection(
    state: SalaryResultState?,
    onFilterItem: (String) -> Unit = {},
    onClickFilter: () -> Unit = {},
) {
    Row(
        modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        FinnButton(
            modifier = Modifier.wrapContentSize(),
            style = ButtonStyle.Secondary(size = ButtonSize.Small),
            text = stringResource(id = R.string.filter_bottom_sheet_title),
            iconConfig = IconConfig(
                iconResource = no.fenrivex.dna.R.drawable.ic_filter,
                iconPlacement = IconPlacement.Start,
                iconPadding = FinnTheme.dimensions.paddingSmall
            ),
            onClick = onClickFilter
        )
        // A chip tap sends the chip's name, converted with toString, back to onFilterItem; in this
        // screen that is viewModel::toggleFilter.
        val onItemClick = remember(onFilterItem) {
            { item: ChipItem -> onFilterItem(item.name.toString()) }
        }
        ChipGroup(
            modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium),
            chips = state?.selectedFilters?.map { ChipItem(it) } ?: emptyList(),
            onSelectedChanged = onItemClick,
            isCloseVisible = true,
        )
    }
}

/**
 * Static thank-you block with a centred tree image, title and description; it takes no input and
 * has no actions.
 */
@Composable
fun FinnDataState() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Image(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(FinnTheme.dimensions.paddingMedium),
            painter = painterResource(id = R.drawable.tree),
            contentDescription = null
        )
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(FinnTheme.dimensions.paddingMedium),
            text = stringResource(id = R.string.salary_result_thank_you_title),
            textAlign = TextAlign.Center,
            style = FinnTheme.typography.title3Strong,
        )
        Text(
            modifier = Modifier
                .padding(FinnTheme.dimensions.paddingMedium)
                .align(Alignment.CenterHorizontally),
            text = stringResource(id = R.string.salary_result_thank_you_desc),
            textAlign = TextAlign.Center,
            style = FinnTheme.typography.body,
        )
    }
}

/**
 * Shows a centred description and a borderless button that runs onClickGotoJobProfile.
 */
@Composable
fun JobProfileSection(onClickGotoJobProfile: () -> Unit) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = FinnTheme.dimensions.paddingMedium)
                .fillMaxWidth(),
            text = stringResource(id = R.string.salary_result_job_profile_desc),
            textAlign = TextAlign.Center,
            style = FinnTheme.typography.body,
        )
        FinnBorderlessButton(
            Modifier
                .wrapContentSize()
                .align(Alignment.CenterHorizontally),
            style = ButtonStyle.Primary(ButtonSize.Medium),
            text = stringResource(id = R.string.salary_result_go_to_job_profile_button_title),
            onClick = onClickGotoJobProfile
        )
    }
}

/**
 * Shown when the data quality is SSB: a title and description, then one borderless button for each
 * alternative title, in list order.
 */
@Composable
fun SSBDataState(
    alternativeTitles: List<Styrk08Alternatives>,
    onClickOnJobTitle: (String) -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(FinnTheme.dimensions.paddingMedium),
            text = stringResource(id = R.string.salary_result_ssb_title),
            textAlign = TextAlign.Start,
            style = FinnTheme.typography.title3Strong,
        )
        Text(
            modifier = Modifier
                .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                .align(Alignment.CenterHorizontally),
            text = stringResource(id = R.string.salary_result_ssb_desc),
            textAlign = TextAlign.Start,
            style = FinnTheme.typography.body,
        )
        alternativeTitles.forEach {
            FinnBorderlessButton(
                Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                    .align(Alignment.Start),
                style = ButtonStyle.Primary(ButtonSize.Medium),
                text = it.title ?: "",
                onClick = remember(onClickOnJobTitle, it) { { onClickOnJobTitle(it.title ?: "") } }
            )
        }
    }
}

/**
 * Shows the optional job title and then two equal-width cards: the average salary compared with
 * the user's total, and the data quality. For the average card, the gap is abs(average - total) /
 * average. With average 50000 and total 45000 the gap is 0.1 and the below-average text is used;
 * with total 60000 it is 0.2 and the above-average text is used. A total equal to the average also
 * falls into the above-average branch, with 0.
 */
@Composable
fun SalaryAndDataQualityRow(
    state: SalaryResultState?,
    onclickSalaryItem: () -> Unit,
    onClickDataItem: () -> Unit,
) {
    // The title line is drawn only when the title is neither null nor empty; otherwise the cards
    // start directly after the filter row.
    if (state?.title.isNotNullOrEmpty()) {
        Text(
            text = state?.title ?: "",
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingSmall
            ),
            style = FinnTheme.typography.title3Strong,
        )
    }
    // IntrinsicSize.Max gives the row the height of its tallest child, and fillMaxHeight in each
    // SalaryResultViewItem then stretches both cards to that shared height.
    Row(
        modifier = Modifier
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingSmall,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium
            )
            .height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val brandAverageCurrency = state?.statistic?.average.formatBrandCurrency()
        // A null statistic or total is treated as 0 on both sides of the subtraction and in the
        // divisor.
        val averagePercentageDiff = (kotlin.math.abs(
            ((state?.statistic?.average ?: 0) - (state?.totalSalary ?: 0)).toFloat() / (state?.statistic?.average
                ?: 0)
        ))
        // A zero or missing total is checked first, so the no-salary text is chosen before the
        // ratio is ever shown.
        val averageDesc = when {
            (state?.totalSalary ?: 0) == 0 -> stringResource(id = R.string.salary_result_average_salary_desc_no_salary)

            (state?.totalSalary
                ?: 0) < (state?.statistic?.average ?: 0) -> stringResource(
                id = R.string.salary_result_average_salary_desc_below_average,
                NumberUtils.toPercentage(averagePercentageDiff)
            )

            else -> stringResource(
                id = R.string.salary_result_average_salary_desc_above_average,
                NumberUtils.toPercentage(averagePercentageDiff)
            )

        }


        SalaryResultViewItem(
            modifier = Modifier.weight(1f),
            title = stringResource(id = R.string.salary_result_average_salary_title),
            info = brandAverageCurrency,
            desc = averageDesc,
            onClick = onclickSalaryItem,
        )
        // The spacer keeps a fixed gap between the two weighted cards, which share the remaining
        // width equally.
        Spacer(modifier = Modifier.width(FinnTheme.dimensions.paddingMedium))
        // Only SSB data quality gets a logo; every other value, including null, shows text only.
        val imageId = when (state?.dataQuality) {
            SalaryDataQuality.SSB -> R.drawable.ssb_logo
            else -> null
        }
        // The card shows the quality's value text, or an empty string when the state or its
        // quality is null.
        SalaryResultViewItem(
            modifier = Modifier.weight(1f),
            title = stringResource(id = R.string.salary_result_data_quality_title),
            info = state?.dataQuality?.value ?: "",
            imageId = imageId,
            desc = stringResource(id = R.string.salary_result_data_quality_desc),
            onClick = onClickDataItem,
        )
    }
}

/**
 * Stacks the screen sections in a single vertically scrolling column: title search, filters,
 * average and quality cards, box plot, job-profile link, data-quality notice and explore list. The
 * whole page scrolls as one unit, so each section sizes to its own content.
 */
@Composable
fun SalaryContentView(
    state: SalaryResultState?,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (String) -> Unit,
    exploreItems: List<String>,
    salaryActions: SalaryActions,
) {
    val scrollState = rememberScrollState()
    val jobTitleHint = stringResource(id = R.string.employment_title_hint)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        JobTitleAutocomplete(
            jobTitleHint = jobTitleHint,
            state = state,
            data = autoCompleteState,
            getAutocompleteData = getAutocompleteData,
            onClickOnJobTitle = salaryActions.onClickOnJobTitle
        )
        FilterSection(
            state = state,
            onFilterItem = salaryActions.onFilterItem,
            onClickFilter = salaryActions.onClickFilter
        )
        SalaryAndDataQualityRow(
            state = state,
            onclickSalaryItem = salaryActions.onclickSalaryItem,
            onClickDataItem = salaryActions.onClickDataItem
        )
        SalaryBoxPlotSection(state, salaryActions.onClickBoxPlotItem)
        JobProfileSection(salaryActions.onClickGotoJobProfile)
        DataQualitySection(
            state,
            onClickOnJobTitle = salaryActions.onClickOnJobTitle
        )
        ExploreSection(
            exploreItems = exploreItems,
            onClickOnJobTitle = salaryActions.onClickOnJobTitle
        )
    }
}

/**
 * Keeps the Material sheet and the view model in step. The first effect restarts whenever
 * bottomSheetState changes and animates the sheet open or closed to match; if the value changes
 * mid-animation, LaunchedEffect cancels the earlier coroutine.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HandleBottomSheetState(
    sheetState: androidx.compose.material.ModalBottomSheetState,
    viewModel: SalaryResultViewModel
) {
    LaunchedEffect(viewModel.bottomSheetState.value) {
        when (viewModel.bottomSheetState.value) {
            is BottomSheetState.Open -> sheetState.show()
            is BottomSheetState.Closed -> sheetState.hide()
        }
    }
    // Reports every arrival at Hidden, whether from a swipe, a scrim tap or the hide call above,
    // so the view model learns the sheet is no longer shown. Because the sheet starts Hidden, this
    // also fires once when the screen first composes.
    LaunchedEffect(sheetState.currentValue) {
        if (sheetState.currentValue == androidx.compose.material.ModalBottomSheetValue.Hidden) {
            viewModel.onBottomSheetClosed()
        }
    }
}

/**
 * Picks the sheet body from the content type carried by an Open state; a Closed state gives a null
 * type and an empty sheet.
 */
@Composable
fun BottomSheetContentDispatcher(viewModel: SalaryResultViewModel) {
    val state = viewModel.bottomSheetState.value
    val contentType = (state as? BottomSheetState.Open)?.contentType

    when (contentType) {
        SalaryBottomSheetContentType.SALARY -> SalarySheetContent()

        SalaryBottomSheetContentType.DATA_QUALITY -> DataQualitySheetContent()

        SalaryBottomSheetContentType.BOX_PLOT -> BoxPlotSheetContent()

        // Only the filter sheet gets the view model itself, and it gets resetFilters as its reset
        // action.
        SalaryBottomSheetContentType.FILTER -> SalaryFilterContent(
            viewModel = viewModel,
            onClickReset = viewModel::resetFilters
        )

        else -> {}
    }
}


/**
 * Connects the shared autocomplete field to the salary screen. Each suggestion string is wrapped
 * in an AutocompleteItem, the field starts with the loaded title or empty text, typed queries are
 * forwarded to fetch suggestions, and a picked suggestion's name is passed to onClickOnJobTitle.
 * Both lambdas are remembered per callback so the field keeps the same instances across
 * recompositions.
 */
@Composable
private fun JobTitleAutocomplete(
    jobTitleHint: String,
    state: SalaryResultState?,
    data: AutocompleteData,
    getAutocompleteData: (String) -> Unit,
    onClickOnJobTitle: (String) -> Unit
) {
    AutoCompleteTextField(
        modifier = Modifier
            .fillMaxWidth()
            .background(FinnTheme.warpColors.background.default)
            .padding(FinnTheme.dimensions.paddingMedium),
        itemList = data.items.map { AutocompleteItem(it) },
        initialText = state?.title ?: "",
        placeholder = jobTitleHint,
        onQuery = remember(getAutocompleteData) {
            { query -> getAutocompleteData(query) }
        },
        onSelection = remember(onClickOnJobTitle) {
            { selectedSuggestion -> onClickOnJobTitle(selectedSuggestion.name) }
        },
    )
}

/**
 * SSB quality takes precedence: the alternatives block is shown for it even when showThankYou is
 * true. The thank-you block is shown only for other qualities when showThankYou is true, and a
 * null state shows nothing.
 */
@Composable
fun DataQualitySection(
    state: SalaryResultState?,
    onClickOnJobTitle: (String) -> Unit
) {
    if (state?.dataQuality == SalaryDataQuality.SSB) {
        SSBDataState(
            alternativeTitles = state?.alternativeTitles ?: emptyList(),
            onClickOnJobTitle = onClickOnJobTitle
        )
    } else if (state?.showThankYou == true) {
        FinnDataState()
    }
}

/**
 * Wraps the box plot card in full width with horizontal padding and forwards the state and the tap
 * handler unchanged.
 */
@Composable
fun SalaryBoxPlotSection(state: SalaryResultState?, onClickBoxPlotItem: () -> Unit) {
    SalaryBoxPlotItem(
        state,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = FinnTheme.dimensions.paddingMedium),
        onClickBoxPlotItem
    )
}

/**
 * Clickable summary card with a title, a main value with an optional logo, and a caption. The
 * caller passes a modifier that carries the row weight.
 */
@Composable
fun SalaryResultViewItem(
    modifier: Modifier,
    title: String,
    info: String,
    @DrawableRes imageId: Int? = null,
    desc: String,
    onClick: () -> Unit,
) {
    // fillMaxHeight relies on the parent row's intrinsic height so neighbouring cards match in
    // height; the shadow uses paddingMedium as its corner radius.
    Card(
        modifier = modifier
            .shadow(
                FinnTheme.dimensions.elevationSmall,
                RoundedCornerShape(FinnTheme.dimensions.paddingMedium)
            )
            .background(FinnTheme.warpColors.surface.elevated200)
            .fillMaxHeight()
            .clickable(onClick = onClick),
    ) {
        Column(modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium)) {
            Text(
                text = title,
                style = FinnTheme.typography.body
            )
            Row(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The weight gives the value text all the space left after the logo, so the logo
                // sits at the right edge and long values wrap instead of pushing it out.
                Text(
                    text = info,
                    modifier = Modifier.weight(1f),
                    style = FinnTheme.typography.title3Strong,
                )
                // The logo is added only when a drawable id is given, and is aligned to the bottom
                // of the value text.
                imageId?.let {
                    Image(
                        modifier = Modifier
                            .align(Alignment.Bottom)
                            .padding(start = FinnTheme.dimensions.paddingSmall),
                        painter = painterResource(
                            id = it
                        ),
                        contentDescription = null
                    )
                }
            }
            Text(
                text = desc,
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingXSmall),
                style = FinnTheme.typography.captionStrong
            )
        }
    }
}

@Composable
@Preview
fun SalaryResultPreview() {
    FinnTheme {
    }
}
