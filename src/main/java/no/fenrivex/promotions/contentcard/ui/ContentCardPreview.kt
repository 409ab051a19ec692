/*
 * Composes ContentCardComposable for one fixed card with no-op callbacks and a red background
 * behind horizontal space2 padding.
 */
package no.fenrivex.promotions.contentcard.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpDimensions
import no.fenrivex.promotions.contentcard.models.ContentCard

/**
 * Private holder of the card; calling an instance like a function composes the card through the
 * invoke operator.
 */
private class ContentCardPreview(val contentCard: ContentCard) {
    @Composable
    operator fun invoke() {
        // The trailing null is passed by position to the parameter that follows onDismiss.
        ContentCardComposable(
            modifier = Modifier
                .padding(horizontal = WarpDimensions.space2, vertical = 0.dp)
                .background(Color.Red),
            contentCard = contentCard,
            onCardClicked = {},
            onPrimaryClicked = {},
            onBorderlessClicked = {},
            onDismiss = {},
            null
        )
    }
}
