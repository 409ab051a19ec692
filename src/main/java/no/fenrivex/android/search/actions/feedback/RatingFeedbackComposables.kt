/*
 * Compose UI for a rating feedback prompt: a bold title above a primary button, which reports each
 * tap to a RatingFeedbackPresenter found through Koin.
 */
package no.fenrivex.android.search.actions.feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import no.fenrivex.android.search.R
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

@Composable
fun RatingFeedbackInfo() {

    // The context is read here only to find the Koin scope that supplies the presenter.
    val context = LocalContext.current
    // Prefer the context's Koin scope, fall back to the root scope
    val presenter: RatingFeedbackPresenter = context.getKoinScope()?.get()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()

    Column(
        modifier = Modifier
            .padding(top = FinnTheme.dimensions.paddingMedium, bottom = FinnTheme.dimensions.paddingMedium)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.feedback_rating_title),
            style = FinnTheme.typography.bodyStrong,
            textAlign = TextAlign.Center,
        )
        FinnButton(
            modifier = Modifier
                .padding(top = FinnTheme.dimensions.paddingMedium),
            text = stringResource(R.string.feedback_rating_prompt_button),
            onClick = { presenter.onFeedback() },
            style = ButtonStyle.Primary()
        )
    }
}
