/*
 * Splits the screen into a weighted, scrolling content area and a fixed primary button. The button
 * text defaults to the next-step string, and isNextButtonEnabled lets a step stop the user from
 * moving on.
 */
package no.fenrivex.jobapply.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.jobapply.R
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import theme.FinnTheme

/**
 * A form step: the step's content scrolls above a full-width primary button that stays at the
 * bottom of the screen.
 */
@Composable
fun JobLayoutWithButtonOnBottom(
    isNextButtonEnabled: Boolean = true,
    primaryButtonText: String = stringResource(R.string.job_button_next),
    content: @Composable ColumnScope.() -> Unit,
    btnActionNext: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives this column all the height the button leaves, so long content scrolls
        // inside it instead of pushing the button off screen. verticalScroll relies on that
        // bounded height.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(FinnTheme.dimensions.paddingMedium),
            content = content,
        )
        // While disabled, the button ignores taps, so btnActionNext runs only while
        // isNextButtonEnabled is true.
        FinnButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(FinnTheme.dimensions.paddingMedium),
            text = primaryButtonText,
            onClick = btnActionNext,
            style = ButtonStyle.Primary(),
            enabled = isNextButtonEnabled,
        )
    }
}
