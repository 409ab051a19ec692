/*
 * Renders a promotional content card with Jetpack Compose. ContentCardComposable builds style
 * specs once per card value, then joins the title, message and picture description into one
 * accessibility label. It also builds a list of custom accessibility actions, one per button plus
 * a hide action. The content sits in a clickable Material Card and takes one of two layouts: a
 * column with the image on top, or a row with the image on the left or right. Both layouts share
 * the text and button block, and a dismiss icon is drawn over the top-end corner. Callbacks that
 * receive the ContentCard are reduced to no-argument lambdas before they reach the private child
 * composables.
 */
package no.fenrivex.promotions.contentcard.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.composemodifier.thenIf
import no.fenrivex.dna.R
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.promotions.contentcard.models.BackgroundColor
import no.fenrivex.promotions.contentcard.models.ButtonOrientation
import no.fenrivex.promotions.contentcard.models.CardLocation
import no.fenrivex.promotions.contentcard.models.CardStyle
import no.fenrivex.promotions.contentcard.models.ContentAlignment
import no.fenrivex.promotions.contentcard.models.ContentCard
import no.fenrivex.promotions.contentcard.models.ContentCardButton
import no.fenrivex.promotions.contentcard.models.Presentation
import org.koin.core.context.GlobalContext

/**
 * The wrapper default is read from the Koin root scope, which needs Koin to have been started. It
 * is evaluated only when the caller omits the argument, so the preview avoids the lookup by
 * passing null. The remember keeps the resolved instance across recompositions at this call site.
 */
@Suppress("LongMethod", "LongParameterList")
@Composable
fun ContentCardComposable(
    modifier: Modifier = Modifier,
    contentCard: ContentCard,
    onCardClicked: (ContentCard) -> Unit,
    onPrimaryClicked: (ContentCard) -> Unit,
    onBorderlessClicked: (ContentCard) -> Unit,
    onDismiss: (ContentCard) -> Unit,
    wrapper: NmpLogWrapper? = GlobalContext.get().scopeRegistry.rootScope.let { rootScope ->
        remember { rootScope.get<NmpLogWrapper>() }
    },
) {
    val context = LocalContext.current
    // The specs are rebuilt only when contentCard changes by equals. The context is captured from
    // the composition that ran the first time but is not a key.
    val styleSpecs = remember(contentCard) {
        ContentCardStyleSpecs.create(contentCard = contentCard, context = context)
    }

    val title = styleSpecs.card.title
    val message = styleSpecs.card.message

    // takeIf turns an empty description into null, so no bare "picture of" prefix is built for an
    // image without alt text.
    val imageContentDescription = styleSpecs
        .card
        .imageContentDescription
        .takeIf { it.isNotNullOrEmpty() }

    // The result is the localized prefix, a space and the description. For the preview card this
    // is the prefix followed by " image alt text".
    val pictureDescription = imageContentDescription?.let { imageDescription ->
        stringResource(
            id = R.string.accessibility_prefix_picture_of,
        ) + " $imageContentDescription"
    }

    // Null or empty parts are dropped before joining, so no doubled separators appear. For a card
    // with a title and message but no picture description, this gives "title, message".
    val customAccessibilityLabel = listOf(title, message, pictureDescription)
        .filter { it.isNotNullOrEmpty() }
        .joinToString(separator = ", ")

    // This runs on every recomposition. When wrapper is null, as in the preview, nothing is
    // logged.
    wrapper?.dLocalOnly(
        tag = "ContentCardComposable",
        format = customAccessibilityLabel
    )

    // listOfNotNull leaves out missing buttons. Actions are offered in the order primary,
    // borderless, hide. Each lambda returns true to report that the action was handled.
    val customAccessibilityActions = listOfNotNull(
        styleSpecs.card.primaryButton?.let { primaryButton ->
            CustomAccessibilityAction(
                label = primaryButton.text,
                action = {
                    onPrimaryClicked(contentCard)
                    true
                },
            )
        },
        styleSpecs.card.borderlessButton?.let { borderlessButton ->
            CustomAccessibilityAction(
                label = borderlessButton.text,
                action = {
                    onBorderlessClicked(contentCard)
                    true
                },
            )
        },
        if (styleSpecs.card.dismissible) {
            CustomAccessibilityAction(
                label = stringResource(id = R.string.hide),
                action = {
                    onDismiss(contentCard)
                    true
                },
            )
        } else {
            null
        },
    )

    // The Card handles touch clicks, and the semantics on the inner Box handle accessibility
    // clicks. Both paths check isCardClickable before calling onCardClicked.
    ContentCardWrapper(
        modifier = modifier,
        styleSpecs = styleSpecs,
        onCardClicked = { onCardClicked(contentCard) },
    ) {
        // clearAndSetSemantics drops the semantics of every descendant (texts, images, buttons and
        // the dismiss icon). Screen readers therefore see one node whose buttons are reached only
        // through customActions.
        Box(modifier = Modifier.clearAndSetSemantics {
            contentDescription = customAccessibilityLabel
            // It returns true even when the card is not clickable, so the accessibility click is
            // always reported as handled.
            onClick {
                if (styleSpecs.isCardClickable()) {
                    onCardClicked(contentCard)
                }
                true
            }
            customActions = customAccessibilityActions
        }) {
            // Top-aligned graphics use a column layout. Every other style uses a row in which
            // isLeftAlignedGraphic decides which side holds the image.
            if (styleSpecs.isTopAlignedGraphic()) {
                TopAlignedContent(
                    styleSpecs = styleSpecs,
                    onPrimaryClicked = {
                        onPrimaryClicked(contentCard)
                    },
                    onBorderlessClicked = {
                        onBorderlessClicked(contentCard)
                    }
                )
            } else {
                LeftOrDefaultStyleContent(
                    styleSpecs = styleSpecs,
                    onPrimaryClicked = {
                        onPrimaryClicked(contentCard)
                    },
                    onBorderlessClicked = {
                        onBorderlessClicked(contentCard)
                    }
                )
            }
            // The icon is declared after the content inside the Box, so it is drawn on top of the
            // text or image at the top-end corner.
            DismissButton(
                styleSpecs = styleSpecs,
                onDismiss = { onDismiss(contentCard) }
            )
        }
    }
}

@Composable
private fun TopAlignedContent(
    styleSpecs: ContentCardStyleSpecs,
    onPrimaryClicked: () -> Unit,
    onBorderlessClicked: () -> Unit,
) {
    // A minimum intrinsic height keeps the column as tall as its content needs and no taller.
    Column(
        modifier = Modifier
            .height(IntrinsicSize.Min),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        VerticalContentCardImage(
            imageUrl = styleSpecs.card.imageUrl,
            imageContentDescription = styleSpecs.card.imageContentDescription,
        )
        // With the image above the text, the dismiss icon sits over the image, so the text gets
        // the standard space2 end padding.
        ContentCardDetails(
            styleSpecs = styleSpecs,
            onPrimaryClicked = onPrimaryClicked,
            onBorderlessClicked = onBorderlessClicked,
            endPadding = WarpDimensions.space2,
        )
    }
}

@Composable
private fun LeftOrDefaultStyleContent(
    styleSpecs: ContentCardStyleSpecs,
    onPrimaryClicked: () -> Unit,
    onBorderlessClicked: () -> Unit,
) {
    Row(
        modifier = Modifier.height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The image is declared before the details only for left-aligned graphics. Any other style
        // reaches the check further down and places the image after the details, on the right.
        if (styleSpecs.isLeftAlignedGraphic()) {
            HorizontalContentCardImage(
                imageUrl = styleSpecs.card.imageUrl,
                imageContentDescription = styleSpecs.card.imageContentDescription,
            )
        }

        // A weight of 7 against the image's weight of 3 splits the row 70/30; for a 300dp row the
        // text gets 210dp. Without an image the details take the whole remaining width.
        ContentCardDetails(
            modifier = Modifier
                .weight(5f + 2f)
                .align(Alignment.CenterVertically),
            styleSpecs = styleSpecs,
            onPrimaryClicked = onPrimaryClicked,
            onBorderlessClicked = onBorderlessClicked,
            endPadding = if (styleSpecs.isLeftAlignedGraphic() && styleSpecs.card.dismissible) {
                48.dp
            } else {
                WarpDimensions.space1
            }
        )

        if (styleSpecs.isLeftAlignedGraphic().not()) {
            HorizontalContentCardImage(
                imageUrl = styleSpecs.card.imageUrl,
                imageContentDescription = styleSpecs.card.imageContentDescription,
            )
        }
    }
}

@Suppress("LongParameterList")
@Composable
private fun ContentCardDetails(
    modifier: Modifier = Modifier,
    styleSpecs: ContentCardStyleSpecs,
    onPrimaryClicked: () -> Unit,
    onBorderlessClicked: () -> Unit,
    endPadding: Dp,
) {
    val padding = WarpDimensions.space2
    // When there is a primary button, the button group adds its own vertical space1 padding. The
    // bottom padding is then reduced to space1, so the total below the buttons is space1 plus
    // space1. This depends only on the primary button, not on the borderless one.
    val bottomPadding = if (styleSpecs.card.primaryButton == null) {
        padding
    } else {
        WarpDimensions.space1
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = padding, top = padding, end = endPadding, bottom = bottomPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = styleSpecs.contentAlignment
    ) {
        ContentCardText(styleSpecs = styleSpecs)
        // Both buttons are always passed in, and each renders nothing when its model is null. An
        // empty group still adds its vertical padding.
        ButtonGroupWrapper(
            orientation = styleSpecs.card.buttonOrientation,
            contentAlignment = styleSpecs.contentAlignment,
        ) {
            ContentCardPrimaryButton(
                button = styleSpecs.card.primaryButton,
                onButtonClicked = onPrimaryClicked
            )
            ContentCardBorderlessButton(
                button = styleSpecs.card.borderlessButton,
                onButtonClicked = onBorderlessClicked
            )
        }
    }
}

@Composable
private fun ContentCardWrapper(
    modifier: Modifier = Modifier,
    styleSpecs: ContentCardStyleSpecs,
    onCardClicked: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The Card always takes the tap. When isCardClickable is false, the tap is consumed and
    // nothing is called.
    Card(
        onClick = {
            val shouldHandleOnClick = styleSpecs.isCardClickable()

            if (shouldHandleOnClick) {
                onCardClicked()
            }
        },
        modifier = modifier
            .fillMaxWidth(styleSpecs.cardWidth)
            .thenIf(styleSpecs.isTopAlignedGraphic().not()) {
                Modifier.height(IntrinsicSize.Min)
            },
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
        backgroundColor = styleSpecs.backgroundColor,
        elevation = WarpTheme.dimensions.shadowMedium,
        content = content,
    )
}

@Composable
private fun ContentCardText(styleSpecs: ContentCardStyleSpecs) {
    // The title and message share the alignment from the specs, so both lines follow the card's
    // content alignment.
    WarpText(
        text = styleSpecs.card.title,
        style = WarpTextStyle.CaptionStrong,
        overflow = TextOverflow.Ellipsis,
        textAlign = styleSpecs.textAlign,
    )
    WarpText(
        text = styleSpecs.card.message,
        modifier = Modifier.padding(top = WarpDimensions.space1),
        style = WarpTextStyle.Detail,
        overflow = TextOverflow.Ellipsis,
        textAlign = styleSpecs.textAlign,
    )
}

@Composable
private fun ButtonGroupWrapper(
    orientation: ButtonOrientation,
    contentAlignment: Alignment.Horizontal,
    content: @Composable () -> Unit,
) {
    // Only VERTICAL stacks the buttons. Any other orientation puts them in a full-width row,
    // spaced by space1 and packed toward the content alignment.
    if (orientation == ButtonOrientation.VERTICAL) {
        Column(
            modifier = Modifier.padding(vertical = WarpDimensions.space1),
            verticalArrangement = Arrangement.spacedBy(WarpDimensions.space1),
            horizontalAlignment = contentAlignment
        ) {
            content()
        }
    } else {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = WarpDimensions.space1),
            horizontalArrangement = Arrangement.spacedBy(WarpDimensions.space1, contentAlignment),
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
        }
    }
}

@Composable
private fun ContentCardPrimaryButton(
    button: ContentCardButton?,
    onButtonClicked: () -> Unit
) {
    // A null button renders nothing, which leaves the group free to hold one button, two or none.
    button?.let {
        WarpButton(
            text = button.text,
            onClick = onButtonClicked,
            small = true,
        )
    }
}

@Composable
private fun ContentCardBorderlessButton(
    button: ContentCardButton?,
    onButtonClicked: () -> Unit
) {
    button?.let {
        // Only the Quiet style tells this button apart from the primary one; size and text
        // handling are the same.
        WarpButton(
            text = button.text,
            onClick = onButtonClicked,
            style = WarpButtonStyle.Quiet,
            small = true,
        )
    }
}

@Composable
private fun RowScope.HorizontalContentCardImage(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    imageContentDescription: String?,
) {
    // No space is reserved for an empty or null URL, so the details weight takes the full row.
    if (imageUrl.isNotNullOrEmpty()) {
        // fillMaxSize plus weight 3 makes the box fill its 30 percent of the width and the row's
        // intrinsic height. matchParentSize then crops the image to exactly that box.
        Box(modifier = modifier
            .fillMaxSize()
            .weight(3f)
        ) {
            GlideImage(
                imageModel = imageUrl,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
                contentDescription = imageContentDescription,
                previewPlaceholder = no.fenrivex.promotions.R.drawable.image_placeholder,
            )
        }
    }
}

@Composable
private fun VerticalContentCardImage(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    imageContentDescription: String?,
) {
    // The image is drawn only for a non-empty URL. Its height is half its width, so a 320dp-wide
    // card gets a 160dp image.
    if (imageUrl.isNotNullOrEmpty()) {
        GlideImage(
            imageModel = imageUrl,
            modifier = modifier
                .fillMaxWidth()
                .aspectRatio(2f),
            contentScale = ContentScale.Crop,
            contentDescription = imageContentDescription,
            previewPlaceholder = no.fenrivex.promotions.R.drawable.image_placeholder,
        )
    }
}

@Composable
private fun BoxScope.DismissButton(styleSpecs: ContentCardStyleSpecs, onDismiss: () -> Unit) {
    // Non-dismissible cards get no icon and no touch target at all.
    if (styleSpecs.card.dismissible) {
        IconButton(
            modifier = Modifier.align(Alignment.TopEnd),
            onClick = onDismiss
        ) {
            val iconModifier = Modifier
                .size(24.dp)
                .align(Alignment.Center)

            // Over plain card background (image on the left, or no image) the icon uses the
            // default text tint. Otherwise the top-end corner lies over the image, so the icon
            // gets a dark circular backdrop and a white tint to stay visible.
            if (styleSpecs.isLeftAlignedGraphic() || styleSpecs.card.imageUrl.isNullOrEmpty()) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_dismiss_primary_24dp),
                    contentDescription = stringResource(id = R.string.hide),
                    modifier = iconModifier,
                    tint = WarpTheme.colors.text.default,
                )
            } else {
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(colorResource(R.color.image_overlay_dark))
                        .size(24.dp),
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_dismiss_primary_24dp),
                        contentDescription = stringResource(id = R.string.hide),
                        modifier = iconModifier,
                        tint = Color.White,
                    )
                }
            }
        }
    }
}

/**
 * The preview card uses a default presentation, so it renders as a row with the image on the
 * right, a dismiss button and vertically stacked buttons.
 */
@Preview
@Composable
fun PreviewContentCardComposable(
    contentCard: ContentCard? = ContentCard(
        id = "CardId",
        thirdPartyId = "ThirdPartyId",
        title = "Work work",
        message = "Part time job?Part time job?Part time job?Part time job?Part time job?Part time job?",
        imageUrl = "test",
        imageContentDescription = "image alt text",
        cardLocation = CardLocation.FRONTPAGE,
        presentation = Presentation.DEFAULT,
        cardStyle = CardStyle.DEFAULT,
        cardLink = "https://www.marketplace.example",
        dismissible = true,
        primaryButton = ContentCardButton(
            text = "Se ledige deltidsjobber(Primary)",
            link = "https://www.marketplace.example"
        ),
        borderlessButton = ContentCardButton(
            text = "Se ledige deltidsjobber(Borderless)",
            link = "https://www.marketplace.example"
        ),
        buttonOrientation = ButtonOrientation.VERTICAL,
        backgroundColor = BackgroundColor.SUBTLE,
        contentAlignment = ContentAlignment.CENTER,
        searchResultIndex = null,
    )
) {
    NMPTheme {
        // With inspection mode forced on, the Glide images show their preview placeholder instead
        // of loading the sample URL.
        CompositionLocalProvider(
            LocalInspectionMode provides true,
        ) {
            // A null card renders an empty preview. Passing wrapper as null skips both the Koin
            // lookup and the logging.
            contentCard?.let { card ->
                ContentCardComposable(
                    contentCard = card,
                    onCardClicked = {},
                    onPrimaryClicked = {},
                    onBorderlessClicked = {},
                    onDismiss = {},
                    wrapper = null,
                )
            }
        }
    }
}
