/*
 * Holds the composable lambdas for ContentCardEditor as fields of a single object, so each lambda
 * is built once and the same instance is handed out on every recomposition. Four of them draw an
 * icon (mail, download, ads or eye) with the same trailing padding, one draws a back arrow and one
 * writes a "Clear all" label. The last one renders the whole editor around a sample card.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.flow.MutableSharedFlow
import no.fenrivex.mypage.contentcardpreview.ContentCardUiState
import no.fenrivex.promotions.contentcard.models.BackgroundColor
import no.fenrivex.promotions.contentcard.models.ButtonOrientation
import no.fenrivex.promotions.contentcard.models.CardLocation
import no.fenrivex.promotions.contentcard.models.CardStyle
import no.fenrivex.promotions.contentcard.models.ContentAlignment
import no.fenrivex.promotions.contentcard.models.ContentCard
import no.fenrivex.promotions.contentcard.models.ContentCardButton
import no.fenrivex.promotions.contentcard.models.Presentation

/**
 * Static objects in the Composition for ContentCardEditor
 */
object `ComposableSingletons$ContentCardEditorKt` {
    /**
     * Back-arrow icon, drawn through WarpIcon rather than the material Icon used by the other icon
     * lambdas.
     */
    internal val lambda_1: @Composable () -> Unit = {
        WarpIcon(icon = WarpResources.icons.arrowLeft)
    }
    /**
     * Mail icon; the end padding of space05 leaves a gap after the icon, and the download, ads and
     * eye lambdas use the same gap.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Icon(
            WarpResources.icons.mail.vector,
            WarpResources.icons.mail.description,
            Modifier.padding(end = WarpTheme.dimensions.space05)
        )
    }
    internal val lambda_3: @Composable () -> Unit = {
        Icon(
            WarpResources.icons.download.vector,
            WarpResources.icons.download.description,
            Modifier.padding(end = WarpTheme.dimensions.space05)
        )
    }
    internal val lambda_4: @Composable () -> Unit = {
        Icon(
            WarpResources.icons.ads.vector,
            WarpResources.icons.ads.description,
            Modifier.padding(end = WarpTheme.dimensions.space05)
        )
    }
    /**
     * The RowScope receiver means this label can only be invoked inside a row-scoped slot, such as
     * a button's content.
     */
    internal val lambda_5: @Composable RowScope.() -> Unit = {
        WarpText("Clear all")
    }
    internal val lambda_6: @Composable () -> Unit = {
        Icon(
            WarpResources.icons.eyeOn.vector,
            WarpResources.icons.eyeOn.description,
            Modifier.padding(end = WarpTheme.dimensions.space05)
        )
    }
    /**
     * Sample editor: a search-location card with a vertical "Buy now" button on a warning
     * background, a new MutableSharedFlow that nothing here emits to, and two no-op callbacks.
     */
    internal val lambda_7: @Composable () -> Unit = {
        ContentCardEditor(
            ContentCardUiState(
                ContentCard(
                    "", "", "", "", null, null,
                    CardLocation.SEARCH, Presentation.DEFAULT, CardStyle.LEFT_ALIGNED_GRAPHIC, null, false,
                    ContentCardButton("Buy now", "https://shop.example/"), null, ButtonOrientation.VERTICAL,
                    BackgroundColor.WARNING, ContentAlignment.LEFT, null
                )
            ),
            MutableSharedFlow(),
            {},
            {}
        )
    }
}
