/*
 * Shows a bottom sheet where the user edits a job-profile summary in a multi-line text field, then
 * saves or cancels. The fragment builds a themed BottomSheetDialog, opens it fully expanded and
 * hosts a ComposeView whose content gets the starting text and two callbacks. Save hands the
 * edited text to the caller's callback and then dismisses, while cancel only dismisses. The edit
 * itself lives in composable state, so the fragment keeps no copy of it.
 */
package no.fenrivex.android.candidateprofile.profile.edit

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import theme.FinnTheme

/**
 * summary is only the starting text for the field, and onClickSave receives the edited text once
 * per save tap.
 */
class JobProfileSummaryBottomSheet(
    private val summary: String,
    private val onClickSave: (summary: String) -> Unit
) : BottomSheetDialogFragment() {
    /**
     * Builds the dialog with the shared bottom-sheet style, which lets onCreateView read its
     * behavior through the cast below.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(
            requireContext(),
            no.fenrivex.dna.R.style.BottomSheetDialog
        )
    }

    /**
     * Closing on pause means that leaving the screen drops any unsaved edit instead of restoring
     * the sheet.
     */
    override fun onPause() {
        super.onPause()
        this@JobProfileSummaryBottomSheet.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Captured once so that cancel and save both close this same fragment.
        val dismissDialog = { this@JobProfileSummaryBottomSheet.dismiss() }
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            isFitToContents = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    JobProfileSummaryBottomSheetContent(
                        summary = summary,
                        onClickClose = { dismissDialog() },
                        onClickSave = {
                            onClickSave.invoke(it)
                            dismissDialog()
                        }
                    )
                }
            }
        }
    }
}

@Composable
fun JobProfileSummaryBottomSheetContent(
    summary: String,
    onClickClose: () -> Unit,
    onClickSave: (String) -> Unit,
) {
    Column(
        modifier = Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingMedium,
                    top = FinnTheme.dimensions.paddingSmall,
                    bottom = FinnTheme.dimensions.paddingSmall
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all the width the cancel button leaves, which pushes the
            // button to the end of the row.
            Text(
                text = stringResource(id = R.string.summary_item_title_text),
                modifier = Modifier
                    .wrapContentSize(Alignment.Center)
                    .weight(1f)
                    .padding(start = FinnTheme.dimensions.paddingMedium),
                style = FinnTheme.typography.title3Strong,
                color = FinnTheme.warpColors.text.default,
                textAlign = TextAlign.Center
            )
            FinnBorderlessButton(
                text = stringResource(id = no.fenrivex.dna.R.string.cancel),
                style = ButtonStyle.Primary(),
                enabled = true,
                onClick = onClickClose,
                modifier = Modifier.wrapContentSize(Alignment.CenterEnd)
            )
        }
        // remember has no key, so summary is read only on the first composition, and a later
        // different summary will not reset what the user typed.
        var summaryValue by remember { mutableStateOf(TextFieldValue(summary)) }
        // Flags the field as an error once the summary reaches 2000 characters
        val isOverLimit by remember { derivedStateOf { summaryValue.text.length >= 2000 } }
        // isError only marks the field: typing goes on past the limit and saving is still allowed,
        // so a 2000-character text shows as an error and can still be saved.
        OutlinedTextField(
            value = summaryValue,
            onValueChange = { summaryValue = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(FinnTheme.dimensions.paddingMedium)
                .heightIn(min = 200.dp),
            textStyle = FinnTheme.typography.body,
            label = { Text(text = stringResource(id = R.string.summary_item_content_description)) },
            isError = isOverLimit,
            singleLine = false
        )
        // Keyed on onClickSave only, yet the lambda reads the state when it is tapped, so it sends
        // the current text rather than the text from when it was remembered.
        val onClick = remember(onClickSave) {
            { onClickSave(summaryValue.text) }
        }
        FinnButton(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(FinnTheme.dimensions.paddingMedium),
            text = stringResource(id = R.string.save_button_text),
            style = ButtonStyle.Primary()
        )
    }
}

/**
 * Renders the content with fixed text and no-op callbacks, so only the layout can be checked in
 * the preview.
 */
@Preview
@Composable
fun JobSummaryViewPreview() {
    FinnTheme {
        JobProfileSummaryBottomSheetContent(
            summary = "Some random text",
            onClickClose = {},
            onClickSave = {}
        )
    }
}
