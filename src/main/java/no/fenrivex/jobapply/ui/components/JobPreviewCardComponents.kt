/*
 * Builds the read-only preview cards for a job application. One card holds the applicant's name,
 * email and phone. One holds the checked answers to the ad's extra form questions. One holds the
 * CV, the cover letter and the other attached files. Each card is a full-width rounded column on
 * the default background. The private PreviewItem draws the shared label-over-value pair, and
 * PreviewItemWithDivider and PreviewIconTextItem build on it or on an icon with text. All data
 * comes from the caller; none of these composables keeps state.
 */
package no.fenrivex.jobapply.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import no.fenrivex.android.jobapply.R
import no.fenrivex.jobapply.data.model.JobAttachedFileData
import no.fenrivex.jobapply.data.model.isCV
import no.fenrivex.jobapply.data.model.responses.AdAdditionalFormFields
import no.fenrivex.jobapply.utils.JobApplyCurrentStep
import no.fenrivex.jobapply.utils.isCoverLetterAttached
import theme.FinnTheme

@Composable
fun PreviewGeneralInfoCard(
    modifier: Modifier = Modifier,
    userName: String,
    userEmail: String,
    userPhoneNumber: String,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = FinnTheme.warpColors.background.default,
                shape = FinnTheme.shapes.roundedCornerMedium
            )
            .padding(bottom = FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // PreviewGeneralInfoItem supplies the top and side padding, so this column adds only the
        // bottom padding.
        PreviewGeneralInfoItem(
            userName = userName,
            userEmail = userEmail,
            userPhoneNumber = userPhoneNumber
        )
    }
}

@Composable
fun PreviewAdditionalFormFieldCard(
    modifier: Modifier = Modifier,
    additionalFormFieldList: List<AdAdditionalFormFields>,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = FinnTheme.warpColors.background.default,
                shape = FinnTheme.shapes.roundedCornerMedium
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each form field becomes one label/value pair. The spacer before the first one acts as
        // the card's top padding, because this column has none. Each item's own bottom padding
        // separates it from the next and closes the card. An empty list gives an empty card with
        // no padding.
        additionalFormFieldList.forEachIndexed { index, formField ->
            if (index == 0) {
                Spacer(modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium))
            }
            // Only checked answers are shown, joined with joinToString's default ", " separator.
            // For example, checked "Yes" and "Weekends" give "Yes, Weekends". Null texts become
            // empty strings, and a field with no checked answers shows an empty value line.
            val selectedAnswers = formField.answers.filter { it.isChecked }.joinToString {
                it.textContent.orEmpty()
            }
            PreviewItem(
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium),
                topText = formField.title.orEmpty(),
                topStrong = false,
                bottomText = selectedAnswers,
                bottomStrong = true
            )
        }
    }
}

@Composable
fun PreviewAttachmentsCard(
    modifier: Modifier = Modifier,
    coverLetter: String,
    attachments: List<JobAttachedFileData>,
) {
    // Only the first CV-sourced attachment fills the CV slot. The loop below skips every
    // CV-sourced file, so any further CV entries are not shown.
    val cvFile = attachments.find { it.sourceForFile.isCV() }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = FinnTheme.warpColors.background.default,
                shape = FinnTheme.shapes.roundedCornerMedium
            )
            .padding(vertical = FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With no CV, the card starts directly with the cover letter or the first attachment.
        cvFile?.let {
            PreviewItem(
                topText = stringResource(R.string.job_preview_label_attachment_cv),
                topStrong = false,
                bottomText = it.filePickerData.fileName ?: "",
                bottomStrong = true
            )
        }

        // The typed cover letter is shown only when it is not blank and isCoverLetterAttached
        // reports no attached cover letter; otherwise the attached file appears in the list below
        // instead. This divider is drawn even when no CV item comes before it.
        if (coverLetter.isNotBlank() && !attachments.isCoverLetterAttached()) {
            Divider(
                modifier = Modifier.padding(all = FinnTheme.dimensions.paddingMedium),
                color = FinnTheme.warpColors.border.default,
                thickness = 0.5.dp
            )

            PreviewItem(
                topText = stringResource(id = R.string.job_preview_label_attachment_cover_letter),
                topStrong = false,
                bottomText = coverLetter,
                bottomStrong = true
            )
        }

        // Every non-CV attachment gets a divider above its item. Its label comes from
        // getAttachmentLabelForPreview for the file's source, and a missing file name shows as
        // empty text.
        attachments.forEach {
            if (!it.sourceForFile.isCV()){
                val title =
                    JobApplyCurrentStep.getAttachmentLabelForPreview(it.sourceForFile)
                PreviewItemWithDivider(
                    topText = title,
                    topStrong = false,
                    bottomText = it.filePickerData.fileName ?: "",
                    bottomStrong = true
                )
            }
        }
    }
}

@Composable
fun PreviewGeneralInfoItem(
    modifier: Modifier = Modifier,
    userName: String,
    userEmail: String,
    userPhoneNumber: String
) {
    // This horizontal padding matches the padding PreviewItem applies in the other cards, so the
    // general info lines up with them.
    Column(
        modifier = modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
            text = userName,
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.bodyStrong
        )

        PreviewIconTextItem(
            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
            icon = R.drawable.ic_mail,
            text = userEmail
        )

        PreviewIconTextItem(
            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
            icon = R.drawable.ic_phone,
            text = userPhoneNumber
        )
    }
}

@Composable
private fun PreviewIconTextItem(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    text: String
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The icon has a null contentDescription, so accessibility services skip it and announce
        // only the text.
        Image(
            modifier = Modifier.align(Alignment.CenterVertically),
            painter = painterResource(id = icon),
            contentDescription = null
        )

        Text(
            modifier = Modifier
                .padding(start = FinnTheme.dimensions.paddingXSmall)
                .align(Alignment.CenterVertically),
            text = text,
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.body
        )
    }
}

/**
 * Draws a label above a value with a small gap between them. Each line's style is set by its own
 * flag: bodyStrong when true, body otherwise. The horizontal padding is appended after the
 * caller's modifier.
 */
@Composable
private fun PreviewItem(
    modifier: Modifier = Modifier,
    topText: String,
    topStrong: Boolean,
    bottomText: String,
    bottomStrong: Boolean
) {
    Column(
        modifier = modifier
            .padding(horizontal = FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = topText,
            color = FinnTheme.warpColors.text.default,
            style = if (topStrong) FinnTheme.typography.bodyStrong else FinnTheme.typography.body
        )

        Text(
            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
            text = bottomText,
            color = FinnTheme.warpColors.text.default,
            style = if (bottomStrong) FinnTheme.typography.bodyStrong else FinnTheme.typography.body
        )
    }
}

/**
 * The divider is on by default, and passing showDivider = false gives a plain PreviewItem. The
 * divider's padding on all sides insets it from the card edges by paddingMedium and spaces it from
 * the items around it.
 */
@Composable
private fun PreviewItemWithDivider(
    modifier: Modifier = Modifier,
    topText: String,
    topStrong: Boolean,
    bottomText: String,
    bottomStrong: Boolean = true,
    showDivider: Boolean = true
) {
    // The caller's modifier applies to this wrapping column, not to the inner PreviewItem.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (showDivider) {
            Divider(
                modifier = Modifier.padding(all = FinnTheme.dimensions.paddingMedium),
                color = FinnTheme.warpColors.border.default,
                thickness = 0.5.dp
            )
        }

        PreviewItem(
            topText = topText,
            topStrong = topStrong,
            bottomText = bottomText,
            bottomStrong = bottomStrong
        )
    }
}
