/*
 * Renders the body of the salary filter sheet: a header with a centred title and a reset action,
 * then one pill group for each filter category. Selection state lives in the view model. Every
 * section gets the full filter list from it, keeps only its own category's items, and reports taps
 * back through updateFilterSelection along with that category. Reset is passed to the caller's
 * callback and not handled here.
 */
package no.fenrivex.android.candidateprofile.salary.result

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.salary.common.ButtonPillGroup
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton

import theme.FinnTheme

/**
 * The height is capped at half the available space and the column scrolls, so long filter lists
 * stay reachable within that cap.
 */
@Composable
fun SalaryFilterContent(viewModel: SalaryResultViewModel, onClickReset: () -> Unit) {
    val verticalScrollState = rememberScrollState()

    Column(
        modifier = Modifier
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingSmall,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = 0.dp,
            )
            .fillMaxHeight(0.5f)
            .verticalScroll(verticalScrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The empty spacer, the title and the button each take weight 1, so the row splits
            // into equal thirds and the title stays centred whatever the width of the reset text.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = stringResource(id = R.string.filter_bottom_sheet_title),
                modifier = Modifier.weight(1f),
                color = FinnTheme.warpColors.text.default,
                textAlign = TextAlign.Center,
                style = FinnTheme.typography.title3Strong
            )
            // wrapContentSize keeps the button at the end of its third instead of stretching it.
            FinnBorderlessButton(
                modifier = Modifier.weight(1f).wrapContentSize(Alignment.CenterEnd),
                style = ButtonStyle.Primary(),
                enabled = true,
                text = stringResource(id = R.string.filter_bottom_sheet_reset)
            ) {
                onClickReset.invoke()
            }
        }
        // Each section receives the complete list and narrows it to one category inside
        // FilterSection; the order of these calls sets the order on screen.
        FilterSection(
            category = FilterCategory.INDUSTRY_EXPERIENCE_IN_YEARS,
            filters = viewModel.filters.value,
            updateFilterSelection = viewModel::updateFilterSelection,
            title = stringResource(id = R.string.filter_salary_experience_title),
        )

        FilterSection(
            category = FilterCategory.SECTOR,
            filters = viewModel.filters.value,
            updateFilterSelection = viewModel::updateFilterSelection,
            title = stringResource(id = R.string.filter_salary_sector_title),
        )

        FilterSection(
            category = FilterCategory.HAS_LEADERSHIP_EXPERIENCE,
            filters = viewModel.filters.value,
            updateFilterSelection = viewModel::updateFilterSelection,
            title = stringResource(id = R.string.filter_salary_leadership_title),
        )
    }
    }

/**
 * Emits a title and a pill group with no layout of its own, so both stack directly in the caller's
 * Column; the larger top padding separates one section from the next.
 */
@Composable
fun FilterSection(
    category: FilterCategory,
    filters: List<FilterItem>,
    updateFilterSelection: (FilterCategory, selection: String) -> Unit,
    title: String,
) {
    Text(
        text = title,
        modifier = Modifier.padding(
            start = 0.dp,
            top = FinnTheme.dimensions.paddingMediumLarge,
            end = 0.dp,
            bottom = FinnTheme.dimensions.paddingSmall,
        ),
        textAlign = TextAlign.Start,
        style = FinnTheme.typography.bodyStrong
    )

    // If no item matches the category, the title still shows above an empty group.
    val list = filters.filter { it.category == category }
    // The group reports only the selected string; adding the category here lets one shared handler
    // tell the sections apart.
    ButtonPillGroup(list, onItemSelection = { updatedSelection ->
        updateFilterSelection(category, updatedSelection)
    })
}
