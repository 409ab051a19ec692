/*
 * Draws the feedback screen's top app bar with a localized title and a cross icon button on the
 * navigation side. Tapping the icon sends NavigationAction.Close through onEvent, the same close
 * event that the body's error and thank-you views emit.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpTopAppBar
import no.fenrivex.trustcomponent.R

internal class FeedbackInputTopBar(
    private val onEvent: (FeedbackEvent) -> Unit
) {

    @Composable
    operator fun invoke() {
        WarpTopAppBar(
            title = stringResource(id = R.string.trust_leave_review_title),
            navigationIcon = {
                IconButton(onClick = { onEvent(NavigationAction.Close) }) {
                    IconFinnX(
                        iconId = R.drawable.finnx_20_cross,
                        modifier = Modifier.padding(12.5.dp)
                    )
                }
            }
        )
    }
}
