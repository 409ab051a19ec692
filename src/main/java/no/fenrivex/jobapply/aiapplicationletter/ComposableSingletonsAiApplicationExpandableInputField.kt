/*
 * Holds a single send-icon lambda, created once as a val, so callers reuse the same composable
 * value instead of building a new lambda on each recomposition. Its null content description
 * leaves the icon unannounced by screen readers.
 */
package no.fenrivex.jobapply.aiapplicationletter

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import no.fenrivex.android.jobapply.R
import theme.FinnTheme

internal object ComposableSingletonsAiApplicationExpandableInputFieldKt {
	// Send icon shown in the expandable input field
	internal val sendIcon: @Composable () -> Unit = {
		Icon(
			painterResource(R.drawable.ic_send),
			contentDescription = null,
			modifier = Modifier.size(FinnTheme.dimensions.iconSizeSmall),
			tint = FinnTheme.warpColors.icon.default
		)
	}
}
