/*
 * Draws a promotional content card in Compose. Title, message and an optional primary button sit
 * on the left, an optional cropped image on the right, and an optional dismiss control in the
 * top-end corner. Layout depends on primaryButton, imageUrl, dismissible and cardLink, and every
 * user action hands the same FinnContentCard back through the matching callback.
 */
package no.fenrivex.promotions.contentcard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.dna.R
import theme.FinnTheme
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.kotlinext.isNotNullOrEmpty

// White dismiss icon centered on a dark circular background
private val dismissIcon: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .clip(CircleShape)
            .background(colorResource(R.color.image_overlay_dark))
            .size(FinnTheme.dimensions.iconSizeMedium)
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_dismiss_primary_24dp),
            contentDescription = stringResource(R.string.hide),
            modifier = Modifier
                .size(FinnTheme.dimensions.iconSizeSmall)
                .align(Alignment.Center),
            tint = Color.White
        )
    }
}

@Composable
fun ContentCardDefaultPromo(
    modifier: Modifier = Modifier,
    finnContentCard: FinnContentCard,
    onCardClicked:(FinnContentCard) -> Unit,
    onButtonClicked:(FinnContentCard) -> Unit,
    onDismiss:(FinnContentCard) -> Unit,
) {
    ContentCardWrapper(modifier, finnContentCard, onCardClicked) {
        // Bottom padding is paddingMedium when no primary button is shown and paddingSmall when
        // one is, so the column's lower spacing follows whether ContentCardPrimaryButton draws
        // anything.
        val paddingBottom = if (finnContentCard.primaryButton == null) {
            FinnTheme.dimensions.paddingMedium
        } else FinnTheme.dimensions.paddingSmall

        Box {
            // Intrinsic minimum height gives the row a definite height from its tallest child,
            // which the image box needs for fillMaxHeight to match the text column.
            Row(modifier = Modifier.height(IntrinsicSize.Min)) {
                // With an image, this 7f weight and the image's 3f split the row width 70/30;
                // without an image this is the only weighted child and takes the full width.
                Column(
                    modifier = Modifier
                        .padding(
                            start = FinnTheme.dimensions.paddingMedium,
                            top = FinnTheme.dimensions.paddingMedium,
                            end = FinnTheme.dimensions.paddingSmall,
                            bottom = paddingBottom
                        )
                        .weight(7f)
                        .align(Alignment.CenterVertically)
                ) {
                    ContentCardText(finnContentCard)
                    ContentCardPrimaryButton(finnContentCard, onButtonClicked)
                }
                if (finnContentCard.imageUrl.isNotNullOrEmpty()) {
                    ContentCardImage(imageUrl = finnContentCard.imageUrl)
                }
            }
            // The dismiss variant follows the same imageUrl test as the image above: the Delete
            // icon button when an image is drawn, otherwise the themed hide icon.
            if (finnContentCard.dismissible) {
                if(!finnContentCard.imageUrl.isNotNullOrEmpty()) {
                    DismissCardButton(onDismiss = { onDismiss(finnContentCard) })
                } else {
                    DismissCardOnImageButton(onDismiss = { onDismiss(finnContentCard) })
                }
            }
        }
    }
}

/**
 * ContentCardWrapper
 * Extra feature: if there are no button, and there is a promo link perform the click on the whole card :)
 */
@Composable
private fun ContentCardWrapper(
    modifier: Modifier = Modifier,
    finnContentCard: FinnContentCard,
    onCardClicked:(FinnContentCard) -> Unit,
    content: @Composable () -> Unit) {
    // The parameter is shadowed here, so both Card branches below get the caller's modifier plus
    // intrinsic minimum height.
    val modifier = modifier.height(IntrinsicSize.Min)
    // The whole card is clickable only with a cardLink and no primary button; cardLink set with a
    // button falls to the plain Card, so taps reach only the button.
    if (finnContentCard.cardLink != null && finnContentCard.primaryButton == null) {
        Card(
            onClick = { onCardClicked(finnContentCard) },
            modifier = modifier,
            shape = FinnTheme.shapes.roundedCornerSmall,
            backgroundColor = FinnTheme.colors.bgPrimaryProminent,
            elevation = FinnTheme.dimensions.elevationMedium
        ) {
            content()
        }
    } else {
        Card(
            modifier = modifier,
            shape = FinnTheme.shapes.roundedCornerSmall,
            backgroundColor = FinnTheme.colors.bgPrimaryProminent,
            elevation = FinnTheme.dimensions.elevationMedium
        ) {
            content()
        }
    }
}

@Composable
private fun RowScope.ContentCardImage(
    imageUrl: String?
) {
    // Weight 3f against the text column's 7f, filling the row's intrinsic height so the cropped
    // image spans the card's full height.
    Box(
        modifier = Modifier
            .weight(3f)
            .fillMaxWidth()
            .fillMaxHeight()
    ) {
        GlideImage(
            imageUrl,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop,
            contentDescription = null
        )
    }
}

@Composable
private fun ContentCardText(finnContentCard: FinnContentCard) {
    // Ellipsis applies only on overflow; no maxLines is set here, so both texts may still wrap
    // onto several lines.
    Text(
        text = finnContentCard.title,
        color = FinnTheme.colors.textPrimary,
        overflow = TextOverflow.Ellipsis,
        style = FinnTheme.typography.captionStrong
    )
    Text(
        text = finnContentCard.message,
        modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
        color = FinnTheme.colors.textPrimary,
        overflow = TextOverflow.Ellipsis,
        style = FinnTheme.typography.detail
    )
}

@Composable
private fun ContentCardPrimaryButton(
    finnContentCard: FinnContentCard,
    onButtonClicked:(FinnContentCard) -> Unit
) {
    // Nothing is composed when primaryButton is null, which is also the case where
    // ContentCardWrapper may make the whole card clickable.
    finnContentCard.primaryButton?.let { button ->
        FinnButton(
            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
            text = button.text,
            onClick = {
                onButtonClicked(finnContentCard)
            },
            style = ButtonStyle.Primary(ButtonSize.Small)
        )
    }
}

@Composable
private fun BoxScope.DismissCardOnImageButton(onDismiss: () -> Unit) {
    // Aligned to the top-end of the outer Box in ContentCardDefaultPromo, which is over the image,
    // since this variant is chosen only when an image is shown.
    IconButton(
        onClick = onDismiss,
        modifier = Modifier.align(Alignment.TopEnd)
    ) {
        Icon(imageVector = Icons.Default.Delete, contentDescription = "")
    }
}

@Composable
private fun BoxScope.DismissCardButton(onDismiss: () -> Unit) {
    // Same top-end placement as the image variant, but shows the hide drawable tinted with the
    // primary text colour for cards without an image.
    IconButton(
        onClick = onDismiss,
        modifier = Modifier.align(Alignment.TopEnd)
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_dismiss_primary_24dp),
            contentDescription = stringResource(id = R.string.hide),
            modifier = Modifier
                .size(FinnTheme.dimensions.iconSizeMedium)
                .align(Alignment.Center),
            tint = FinnTheme.colors.textPrimary
        )
    }
}
