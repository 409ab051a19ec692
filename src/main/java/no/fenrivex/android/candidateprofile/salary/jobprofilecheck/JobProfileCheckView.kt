/*
 * Shows a screen where the user picks one of their earlier employments, or a "create new" option,
 * and then moves on to the salary employment screen with that choice. JobProfileCheckView reads
 * the view model's state and asks it to load data once. It also listens for navigation events that
 * rebuild the HOME tab's back stack. On success, JobProfileCheckSuccess holds the chosen option
 * and passes it down to JobProfileCheckBody and each RadioButtonSelection row, which send changes
 * back up through onOptionSelected. The Next button in NavigationView hands the current choice to
 * the navigator.
 */
package no.fenrivex.android.candidateprofile.salary.jobprofilecheck

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.talvimex.state.State
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileToolbar
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.salary.common.parseBoldMarkupText
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig
import theme.FinnTheme

@Composable
fun JobProfileCheckView(viewModel: JobProfileCheckViewModel) {
    // collectAsState subscribes to the view model's state flow and recomposes this function with
    // each new value, so the when below always reflects the latest state.
    val state = viewModel.state.collectAsState().value
    val context = LocalContext.current

    // Keyed on Unit, so the effect runs only when this composable enters composition, not on
    // recomposition. The load call must come before collect, because collect suspends this
    // coroutine while the flow keeps emitting, and anything placed after it would wait until the
    // flow completes.
    LaunchedEffect(key1 = Unit) {
        viewModel.getExistingProfileData()
        viewModel.navigationEvent.collect { result ->
            if (result) {
                // A true event replaces the HOME tab history with a fixed stack of five screens.
                // It ends at SalaryEmployment(null), so going back from there passes through
                // WorkSituation, SalaryLanding, JobMarketFront and FrontpageDefault in turn. A
                // false event is ignored.
                context.getNavigator().setHistory(
                    context, TabKey.HOME,
                    listOf(
                        GlobalScreens.FrontpageDefault, // 0
                        GlobalScreens.JobMarketFront, // 1
                        JobScreens.SalaryLanding, // 2
                        JobScreens.WorkSituation(false), // 3
                        JobScreens.SalaryEmployment(null) // 4
                    )
                )
            }
        }
    }

    // Success data is cast to List<LastEmployment>? without a check. Error shows a retry button
    // that calls getExistingProfileData again. Every other state shows the loading layout.
    when (state) {
        is State.Success<*> -> JobProfileCheckSuccess(state.data as List<LastEmployment>?)
        is State.Error -> ComposeErrorLayout(
            state.throwable,
            retryButtonConfig(context, viewModel::getExistingProfileData)
        )
        else -> ComposeLoadingLayout()
    }
}

/**
 * A bottom bar with a shadow and one primary Next button; the caller decides what a click does.
 */
@Composable
fun NavigationView(onClickNext: () -> Unit) {
    Box(
        Modifier
            .fillMaxWidth()
            .shadow(FinnTheme.dimensions.elevationMedium)
            .background(FinnTheme.warpColors.background.default)
            .padding(FinnTheme.dimensions.paddingMedium),
    ) {
        FinnButton(
            text = stringResource(id = R.string.next_button_text),
            style = ButtonStyle.Primary(),
            onClick = onClickNext,
        )
    }
}

@Composable
fun JobProfileCheckSuccess(list: List<LastEmployment>?) {
    val scrollState = rememberScrollState()
    // The selection starts at the first employment, or at null (the create-new row) when the list
    // is null or empty. remember has no keys, so this starting value is kept across recompositions
    // even if a different list is passed in later.
    val (selectedOption, onOptionSelected) = remember { mutableStateOf(list?.firstOrNull()) }
    val context = LocalContext.current

    Column(
        Modifier
            .fillMaxSize()
            .background(FinnTheme.warpColors.background.default)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        JobProfileToolbar(
            onClickBack = { goBack(context) },
            title = stringResource(id = R.string.job_profile_text)
        )
        JobProfileCheckBody(
            modifier = Modifier.weight(1f),
            list = list,
            selectedOption = selectedOption,
            onOptionSelected = onOptionSelected
        )
        // Navigates to SalaryEmployment with the current selection. For example, if the user left
        // the create-new row selected, SalaryEmployment(null) is opened.
        NavigationView {
            context.getNavigator().set(context, JobScreens.SalaryEmployment(selectedOption))
        }
    }
}

/**
 * Holds no state of its own: the selection comes in as a parameter, and taps are reported through
 * onOptionSelected for the caller to store.
 */
@Composable
fun JobProfileCheckBody(
    modifier: Modifier,
    list: List<LastEmployment>?,
    selectedOption: LastEmployment?,
    onOptionSelected: (LastEmployment?) -> Unit,
) {
    val scrollState = rememberScrollState()
    Column(
        modifier
            .fillMaxSize()
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = parseBoldMarkupText(stringResource(id = R.string.job_profile_check_desc)),
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingMedium,
                end = FinnTheme.dimensions.paddingMedium
            ),
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Start,
            style = FinnTheme.typography.body,
        )

        Text(
            text = stringResource(id = R.string.job_profile_employemnt_list_title),
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingMedium
            ),
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Start,
            style = FinnTheme.typography.bodyStrong,
        )

        // Adds one row per employment in list order; a null list leaves only the create-new row.
        list?.forEach { item ->
            RadioButtonSelection(item, selectedOption, onOptionSelected)
        }
        // A null employment offers creating a new one
        RadioButtonSelection(null, selectedOption, onOptionSelected)
    }
}

/**
 * Used by the toolbar's back action; it pops through the app navigator, not through a Compose
 * NavController.
 */
private fun goBack(context: Context) {
    context.getNavigator().goBack(context)
}

/**
 * A row counts as selected when employment equals selectedOption. So the create-new row
 * (employment null) is selected only when selectedOption is null, and an employment row is
 * selected when selectedOption equals it.
 */
@Composable
fun RadioButtonSelection(
    employment: LastEmployment?,
    selectedOption: LastEmployment?,
    onOptionSelected: (LastEmployment?) -> Unit,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingSmall,
                end = FinnTheme.dimensions.paddingMedium
            ),
        shape = RoundedCornerShape(
            FinnTheme.dimensions.cornerSmall
        ),
        elevation = FinnTheme.dimensions.elevationNone,
        border = BorderStroke(FinnTheme.dimensions.strokeSmall, FinnTheme.warpColors.border.default)
    ) {
        // Both the selectable Row and the RadioButton call onOptionSelected with the same
        // employment, so tapping anywhere on the card or on the button itself selects it.
        Row(
            Modifier
                .fillMaxWidth()
                .selectable(
                    selected = (employment == selectedOption),
                    onClick = { onOptionSelected(employment) }
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            RadioButton(
                selected = (employment == selectedOption),
                onClick = { onOptionSelected(employment) },
                colors = RadioButtonDefaults.colors(
                    selectedColor = FinnTheme.warpColors.background.primary,
                    unselectedColor = FinnTheme.warpColors.background.disabled
                )
            )
            // Employment rows show their title, and the null row shows the create-new string
            // resource instead.
            Text(
                text = employment?.title ?: stringResource(id = R.string.create_new_employment),
                modifier = Modifier.padding(
                    top = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium
                ),
                color = FinnTheme.warpColors.text.default,
                textAlign = TextAlign.Start,
                style = FinnTheme.typography.bodyStrong,
            )
        }
    }
}

/**
 * Draws only the theme wrapper with empty content, so the preview shows none of this screen's UI.
 */
@Preview
@Composable
fun JobProfileCheckPreview() {
    FinnTheme {
    }
}
