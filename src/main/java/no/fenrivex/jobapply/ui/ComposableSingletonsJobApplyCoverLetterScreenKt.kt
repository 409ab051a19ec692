/*
 * Provides five fixed composable slots for the cover-letter screen: a label and a hint for the
 * cover letter, and three menu labels for editing, previewing and removing an AI application
 * letter. Each slot looks up its text with stringResource while composing, so the shown text
 * follows the current configuration's locale. All of them take their colors and type styles from
 * the app theme.
 */
package no.fenrivex.jobapply.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.jobapply.R
import no.fenrivex.jobapply.ui.components.JobHintText
import theme.FinnTheme

internal object `ComposableSingletons$JobApplyCoverLetterScreenKt` {
    /**
     * The label uses the detail type style, unlike the body style of the three menu labels below.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Text(
            stringResource(
                R.string.job_label_cover_letter
            ),
            color = FinnTheme.warpColors
                .text.default,
            style = FinnTheme.typography
                .detail
        )
    }

    /**
     * Passes a bare Modifier, so this slot adds no size, padding or alignment to the hint.
     */
    internal val lambda_2: @Composable () -> Unit = {
        JobHintText(
            Modifier,
            stringResource(
                R.string.job_hint_cover_letter
            )
        )
    }

    /**
     * Edit and preview labels use the default text color.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Text(
            stringResource(
                R.string
                    .ai_application_letter_menu_edit
            ),
            color = FinnTheme.warpColors
                .text.default,
            style = FinnTheme.typography
                .body
        )
    }

    internal val lambda_4: @Composable () -> Unit = {
        Text(
            stringResource(
                R.string
                    .ai_application_letter_menu_preview
            ),
            color = FinnTheme.warpColors
                .text.default,
            style = FinnTheme.typography
                .body
        )
    }

    /**
     * Only the remove label uses the negative text color, which sets this action apart from edit
     * and preview.
     */
    internal val lambda_5: @Composable () -> Unit = {
        Text(
            stringResource(
                R.string
                    .ai_application_letter_menu_remove
            ),
            color = FinnTheme.warpColors
                .text.negative,
            style = FinnTheme.typography
                .body
        )
    }
}
