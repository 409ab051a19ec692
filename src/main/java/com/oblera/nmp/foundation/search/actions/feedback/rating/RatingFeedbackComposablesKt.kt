/*
 * Shows a centred rating title and a primary button that reports feedback to a
 * RatingFeedbackPresenter. Both the card and the list item embed this composable. The presenter is
 * looked up in Koin on each composition, trying first the scope tied to the current Context and
 * then the global root scope. A button click calls onFeedback on that presenter, and nothing else
 * happens here.
 */
package com.oblera.nmp.foundation.search.actions.feedback.rating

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

import com.oblera.nmp.foundation.search.R

import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

import theme.FinnTheme

@Composable
fun RatingFeedbackInfo() {
    val context = LocalContext.current
    // This is null when the Context carries no Koin scope, and then the root-scope lookup below is
    // used.
    val koinScope = context.getKoinScope()
    val ratingFeedbackPresenter: RatingFeedbackPresenter = koinScope?.get()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()

    Column(
        modifier = Modifier
            .padding(
                top = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium,
            )
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.foundation_feedback_rating_title),
            modifier = Modifier
                .fillMaxWidth(),
            style = FinnTheme.typography.bodyStrong,
            textAlign = TextAlign.Center,
        )

        // The click handler calls the presenter resolved in this composition, so clicks go to the
        // scoped instance whenever one was found.
        FinnButton(
            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
            text = stringResource(R.string.foundation_feedback_rating_prompt_button),
            onClick = {
                ratingFeedbackPresenter.onFeedback()
            },
            style = ButtonStyle.Primary(),
        )
    }
}
