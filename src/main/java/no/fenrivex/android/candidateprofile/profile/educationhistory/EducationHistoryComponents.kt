/*
 * Shows a scrollable list of education entries under a toolbar, with tap-to-edit, swipe-to-delete
 * behind a confirmation dialog, and an add button floating at the bottom end. JobHistorySuccess
 * builds the list and keeps the swipe and dialog state for each row, and hands the drawing of each
 * row to EducationListItem. A tap on a row or its arrow sends the entry back through onClickEdit.
 * A swipe opens the dialog, and confirming it sends the entry's id to onDelete. The caller owns
 * the list, so removing a row happens through onDelete and the next list passed in.
 */
package no.fenrivex.android.candidateprofile.profile.educationhistory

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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileToolbar
import no.fenrivex.android.candidateprofile.jobprofile.common.DeleteConfirmationDialog
import no.fenrivex.android.candidateprofile.profile.common.FloatingAddButton
import no.fenrivex.android.candidateprofile.jobprofile.common.getFromDateString
import no.fenrivex.android.candidateprofile.jobprofile.common.getToDateString
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.ui.components.compose.SwipeToDelete
import theme.FinnTheme

/**
 * A null list renders the same as an empty one: just the toolbar and the add button.
 */
@Composable
fun JobHistorySuccess(
    list: List<Education>?,
    onBackClick: () -> Unit,
    onClickEdit: (Education) -> Unit,
    onClickAdd: () -> Unit,
    onDelete: (Int) -> Unit
) {
    // Read once here and passed to every row, because rows format date strings through context
    // resources.
    val context = LocalContext.current
    Column(
        modifier = Modifier.background(color = FinnTheme.warpColors.background.default)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        JobProfileToolbar(onBackClick, stringResource(R.string.education_history_title))
        // The Box lets the add button sit on top of the list. It has no bottom padding, so the
        // list scrolls to the bottom edge.
        Box(
            modifier = Modifier.fillMaxSize()
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingMedium
                )
            ,
            contentAlignment = Alignment.TopStart,
        ) {
            LazyColumn(modifier = Modifier.fillMaxWidth()) {

                // No key is given, so the state remembered below belongs to the row's position in
                // the list, not to the Education entry itself.
                itemsIndexed(list ?: listOf()) { index: Int, item: Education ->
                    val dismissState = rememberSwipeToDismissBoxState()
                    var scope = rememberCoroutineScope()

                    // Set by the swipe and cleared by both dialog buttons, so the dialog shows for
                    // at most this one row.
                    var showConfirmDelete by remember { mutableStateOf(false) }

                    if (showConfirmDelete) {
                        // Both buttons reset the swipe so the row slides back into place. Confirm
                        // calls onDelete only when the entry has an id; an entry with a null id
                        // just closes the dialog and stays in the list.
                        DeleteConfirmationDialog(
                            onConfirm = {
                                showConfirmDelete = false
                                scope.launch { dismissState.reset() }
                                item.id?.let { onDelete(it.toInt()) }
                            },
                            onDismiss = { scope.launch { showConfirmDelete = false; dismissState.reset() } },
                            messageRes = R.string.job_profile_education_delete_confirmation_desc
                        )
                    }

                    // The swipe from end to start never deletes anything itself; it only raises
                    // the dialog, and the row stays swiped until reset is called.
                    SwipeToDelete(
                        state = dismissState,
                        swipedEndToStart = { showConfirmDelete = true },
                        content = { EducationListItem(item, onClickEdit, context) }
                    )

                    // Dividers go only between rows. For three entries, lastIndex is 2, so
                    // dividers follow indexes 0 and 1 and none follows the last row.
                    if (index < (list ?: listOf()).lastIndex) {
                        Divider(
                            modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium),
                            color = FinnTheme.warpColors.border.default,
                            thickness = 0.5.dp
                        )
                    }

                }
            }

            // Aligned to the Box's bottom end, so it stays fixed while the list scrolls under it.
            FloatingAddButton(
                modifier = Modifier.align(Alignment.BottomEnd)
                .padding(bottom = FinnTheme.dimensions.paddingMedium),
                onClick = onClickAdd
            )
        }
    }
}

/**
 * Both the whole row and the arrow button call onClickEdit with the same entry.
 */
@Composable
fun EducationListItem(
    education: Education,
    onClickEdit: (Education) -> Unit,
    context: Context
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(FinnTheme.warpColors.surface.elevated200)
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingSmall,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingSmall
            ).clickable(
                onClick = {
                    onClickEdit(education)
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width the arrow does not use, so the arrow
        // stays at the end even when the text is long.
        Column(
            modifier = Modifier.wrapContentSize(Alignment.CenterStart).weight(1f).padding(horizontal = FinnTheme.dimensions.paddingSmall),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null level, degree or school shows as an empty Text that still takes its padding,
            // so rows keep the same layout.
            Text(
                text = education.level?.name ?: "",
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall, bottom = FinnTheme.dimensions.paddingSmall),
                style = FinnTheme.typography.bodyStrong
            )
            Text(
                text = education.degree ?: "",
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                style = FinnTheme.typography.body
            )
            Text(
                text = education.school ?: "",
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                style = FinnTheme.typography.body
            )
            // The date line appears only when a from-date is present. It fills the from-and-to
            // resource with both dates, and the to-date text is built from isCurrent and context.
            if (education.from.isNotNullOrEmpty()) {
                Text(
                    text = context.resources.getString(
                        R.string.job_profile_from_and_to_date,
                        education.from.getFromDateString(),
                        education.to.getToDateString(education.isCurrent, context)
                    ),
                    modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                    style = FinnTheme.typography.detail
                )
            }
        }
        IconButton(
            onClick = { onClickEdit(education) },
            content = { Icon(painterResource(id = R.drawable.ic_job_right_arrow), "job") }
        )
    }
}

/**
 * The preview wraps nothing in the theme, so it renders an empty surface.
 */
@Preview
@Composable
fun EducationHistoryComposePreview() {
    FinnTheme {
    }
}
