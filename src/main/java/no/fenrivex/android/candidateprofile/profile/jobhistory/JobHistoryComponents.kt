/*
 * Renders a candidate's past employments as a Compose screen with a toolbar, a scrolling list of
 * rows and a floating add button. JobHistorySuccess builds the layout and keeps per-row swipe and
 * dialog state. It hands each employment to EmploymentListItem, which draws it. A tap sends the
 * whole LastEmployment to onClickEdit. A completed swipe plus confirmation sends only its id to
 * onDelete. Back and add are plain callbacks, and the list itself is never changed here, so a
 * deleted row stays until the caller passes a new list.
 */
package no.fenrivex.android.candidateprofile.profile.jobhistory

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons as CustomIcons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileToolbar
import no.fenrivex.android.candidateprofile.jobprofile.common.DeleteConfirmationDialog
import no.fenrivex.android.candidateprofile.profile.common.FloatingAddButton
import no.fenrivex.android.candidateprofile.jobprofile.common.getFromDateString
import no.fenrivex.android.candidateprofile.jobprofile.common.getToDateString
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.ui.components.compose.SwipeToDelete
import theme.FinnTheme

/**
 * A null list is drawn as an empty one, leaving only the toolbar and the add button on screen.
 */
@Composable
fun JobHistorySuccess(
    list: List<LastEmployment>?,
    onBackClick: () -> Unit,
    onClickEdit: (LastEmployment) -> Unit,
    onClickAdd: () -> Unit,
    onDelete: (Long) -> Unit
) {
    // The context is read once here and passed down, because EmploymentListItem needs it to build
    // the date line from string resources.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .background(FinnTheme.warpColors.background.default)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        JobProfileToolbar(onBackClick, stringResource(id = R.string.job_history_title))
        // A Box lets the add button sit over the list at its bottom end instead of taking its own
        // row.
        Box(
            modifier =
            Modifier
                .fillMaxSize()
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingMedium
                ),
            contentAlignment = Alignment.TopStart
        ) {
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                // No key is given, so the swipe state, scope and dialog flag remembered below
                // belong to a position in the list, not to a particular employment.
                itemsIndexed(list.orEmpty()) { index, employment ->
                    val state = rememberSwipeToDismissBoxState()
                    val scope = rememberCoroutineScope()
                    var showConfirmDelete by remember { mutableStateOf(false) }

                    if (showConfirmDelete) {
                        // An employment with a null id never reaches onDelete; confirming then
                        // only closes the dialog.
                        DeleteConfirmationDialog(
                            onConfirm = {
                                employment.id?.let { onDelete(it) }
                                scope.launch {
                                    // Resetting suspends, so it runs in the row's own scope;
                                    // snapping the swipe back means the row is shown at rest again
                                    // once the dialog closes.
                                    showConfirmDelete = false
                                    state.reset()
                                }
                            },
                            onDismiss = {
                                scope.launch {
                                    // Cancelling follows the same steps without calling onDelete,
                                    // so a swiped-away row reappears untouched.
                                    showConfirmDelete = false
                                    state.reset()
                                }
                            },
                            R.string.job_profile_employer_delete_confirmation_desc,
                        )
                    }

                    SwipeToDelete(
                        state = state,
                        content = {
                            EmploymentListItem(employment, onClickEdit, context)
                        },
                        // A completed swipe only asks for confirmation; deleting happens in the dialog
                        swipedEndToStart = { showConfirmDelete = true },
                    )
                    // Dividers go only between rows; with three employments, indices 0 and 1 get
                    // one and index 2, the lastIndex, does not.
                    if (index < list.orEmpty().lastIndex) {
                        Divider(
                            modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium),
                            color = FinnTheme.warpColors.border.default,
                            thickness = 0.5.dp,
                            startIndent = 0.dp
                        )
                    }
                }
            }
            // Added after the list inside the Box, so it is drawn on top of any rows it overlaps.
            FloatingAddButton(
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(bottom = FinnTheme.dimensions.paddingMedium),
                onClickAdd
            )
        }
    }
}

/**
 * Tapping the row or its chevron both call onClickEdit with the same employment, so either is an
 * entry to editing.
 */
@Composable
fun EmploymentListItem(
    employment: LastEmployment,
    onClickEdit: (LastEmployment) -> Unit,
    context: Context,
) {
    // The background is applied before the padding and so fills the whole row, while clickable
    // comes after the padding and takes touches only inside it.
    Row(
        modifier =
        Modifier
            .fillMaxWidth()
            .background(FinnTheme.warpColors.surface.elevated200)
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                end = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingSmall,
                bottom = FinnTheme.dimensions.paddingSmall,
            ).clickable { onClickEdit(employment) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A weight of 1 gives the text column all width the chevron does not need, keeping the
        // icon pinned to the end.
        Column(
            modifier =
            Modifier
                .wrapContentSize(Alignment.CenterStart)
                .weight(1f)
                .padding(
                    start = FinnTheme.dimensions.paddingSmall,
                    end = FinnTheme.dimensions.paddingSmall,
                    top = 0.dp,
                    bottom = 0.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null company or title is shown as an empty Text, so the row keeps its padding and
            // height even without the value.
            Text(
                text = employment.company ?: "",
                modifier = Modifier
                    .padding(
                        top = FinnTheme.dimensions.paddingSmall,
                        bottom = FinnTheme.dimensions.paddingSmall
                    ),
                style = FinnTheme.typography.bodyStrong,
            )
            Text(
                text = employment.title ?: "",
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                style = FinnTheme.typography.body,
            )
            // The date line appears only when a start date is present and not empty; its end part
            // is built from to together with isCurrent, so an ongoing job can read differently
            // from one with an end date.
            if (employment.from.isNotNullOrEmpty()) {
                Text(
                    text = context.resources.getString(
                        R.string.job_profile_from_and_to_date,
                        employment.from.getFromDateString(),
                        employment.to.getToDateString(
                            employment.isCurrent,
                            context
                        )
                    ),
                    modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                    style = FinnTheme.typography.detail,
                )
            }
        }
        // Calls the same edit callback as the row itself, so the chevron behaves like a tap
        // anywhere on the row.
        IconButton(onClick = { onClickEdit(employment) }) {
            Icon(
                CustomIcons.Default.ChevronRight,
                stringResource(id = R.string.chevron_right_desc),
                tint = FinnTheme.warpColors.icon.default,
                modifier = Modifier.size(24.dp)

            )
        }
    }
}

@Composable
@Preview
fun JobHistoryComposePreview() {
    FinnTheme {
    }
}
