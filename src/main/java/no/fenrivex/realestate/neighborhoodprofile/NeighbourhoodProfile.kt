/*
 * A Compose wrapper that hosts the container view through AndroidView. Because initView runs only
 * inside the factory, a later recomposition with a different profile or vertical does not rebind
 * the view.
 */
package no.fenrivex.realestate.neighborhoodprofile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import no.fenrivex.android.track.pulse.event.PulseVertical

@Composable
fun NeighborhoodProfile(
    modifier: Modifier = Modifier,
    profile: NeighborhoodProfile,
    vertical: PulseVertical?,
) {
    AndroidView(
        factory = { ctx ->
            NeighborhoodProfileContainerView(ctx).apply {
                this.initView(profile, vertical)
            }
        },
        modifier = modifier,
    )
}
