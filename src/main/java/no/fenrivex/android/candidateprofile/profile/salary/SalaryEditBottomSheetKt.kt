/*
 * Lays out the body of the salary actions sheet: a centred title above three start-aligned
 * borderless buttons for edit, compare and delete. Each button forwards its click straight to the
 * callback it was given. The function holds no state, so the caller decides what each action does
 * and whether the sheet closes. An empty preview is included.
 */
@file:JvmName("SalaryEditBottomSheetKt")

package no.fenrivex.android.candidateprofile.profile.salary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.icon.IconConfig
import theme.FinnTheme
import no.fenrivex.styles.R as NoFinnStyles
import no.fenrivex.ui.components.R as NoFinnUi

@Composable
fun SalaryEditBottomSheetContent(
    onClickEdit: () -> Unit,
    onClickDelete: () -> Unit,
    onClickCompare: () -> Unit,
) {
    // The column fills the sheet width and applies the theme's medium padding on every side. Its
    // children stack from the top and align to the start edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title fills the full width so that centred text alignment centres it across the
        // sheet. Without that width, the text would sit at the start edge.
        Text(
            text = stringResource(R.string.salary_card_title),
            style = FinnTheme.typography.title3Strong,
            color = FinnTheme.warpColors.text.default,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth()
        )

        // The first three arguments are positional: modifier, style, and a boolean flag set to
        // true on all three buttons. The pencil icon comes from the shared styles resources.
        FinnBorderlessButton(
            Modifier.align(Alignment.Start),
            ButtonStyle.Primary(),
            true,
            text = stringResource(R.string.edit_salary_button_text),
            iconConfig = IconConfig(NoFinnStyles.drawable.ic_pencil_secondary_24dp),
            onClick = onClickEdit
        )
        // The compare button reuses the salary result toolbar title string as its label.
        FinnBorderlessButton(
            Modifier.align(Alignment.Start),
            ButtonStyle.Primary(),
            true,
            text = stringResource(R.string.salary_result_toolbar_title),
            iconConfig = IconConfig(R.drawable.salary_icon_24dp),
            onClick = onClickCompare
        )
        // The destructive style sets delete apart from the two primary actions. Its icon comes
        // from the UI components resources.
        FinnBorderlessButton(
            Modifier.align(Alignment.Start),
            ButtonStyle.Destructive(),
            true,
            text = stringResource(R.string.delete_salary_button_text),
            iconConfig = IconConfig(iconResource = NoFinnUi.drawable.ic_delete_sweep_white_24dp),
            onClick = onClickDelete
        )
    }
}

@Preview
@Composable
fun JobSummaryViewPreview() {
    // The preview wraps nothing inside the theme, so it renders an empty surface.
    FinnTheme {
    }
}
