/*
 * Builds the toolbar for a conversation screen from three slots given to ComposeToolbar: a back
 * button, a title row and a trailing options button. The title row shows the partner's avatar and
 * name, and tapping anywhere on it opens the profile. The name is wrapped in TooltipContainer,
 * whose visibility comes from the caller through showTooltip. Every user action goes out through a
 * callback parameter, so the caller holds all state.
 */
package no.fenrivex.nmpmessaging.conversation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.TooltipContainer
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.data.Partner
import no.fenrivex.nmpmessaging.utils.ComposeToolbar

import theme.FinnTheme

/**
 * A null conversationId always hides the trailing button, whatever isConversationMode says;
 * partner.avatar and partner.name may also be null.
 */
@Composable
fun ConversationToolbar(
    partner: Partner,
    conversationId: String?,
    isConversationMode: Boolean,
    onOptionClicked: (String) -> Unit,
    navigateToProfile: () -> Unit,
    navigateUp: () -> Unit,
    showTooltip: Boolean,
    onTooltipClicked: () -> Unit,
) {
    // The three lambdas become the leading, title and trailing slots of ComposeToolbar.
    ComposeToolbar(
        leadingIcon = {
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .clickable(onClick = navigateUp),
                contentAlignment = Alignment.TopStart
            ) {
                // Modifier.align(Center) overrides the Box's TopStart alignment, so the arrow sits
                // centred in the 48dp box. Because the clip comes before clickable, the touch
                // feedback is circular.
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = stringResource(id = no.fenrivex.dna.R.string.back),
                    modifier = Modifier.align(Alignment.Center),
                    tint = FinnTheme.colors.textPrimary
                )
            }
        }, title = {
            Row(
                modifier = Modifier
                    .height(48.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = navigateToProfile
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title Row has no indication, so tapping it to open the profile shows no
                // ripple. This spacer adds a small gap after the back button.
                Spacer(Modifier.width(FinnTheme.dimensions.paddingXSmall))
                // The avatar and the spacer after it exist only when an avatar URL is present.
                // Without one, the name starts directly after the first spacer.
                partner.avatar?.let { imageUrl ->
                    val imageSize = 32.dp
                    // Size in pixels used to limit the size of the loaded image
                    val px: Int =
                        with(LocalDensity.current) { imageSize.toPx() }.toInt()
                    // override(px) limits the decoded image to the displayed size in pixels. For
                    // example, 32dp at density 2.0 gives 64, so Glide loads at 64 by 64. A failed
                    // load shows the avatar drawable, and previewPlaceholder is used only in
                    // previews.
                    GlideImage(
                        imageModel = imageUrl,
                        modifier = Modifier
                            .size(imageSize)
                            .clip(CircleShape),
                        requestOptions = {
                            RequestOptions().override(px)
                        },
                        contentDescription = stringResource(id = R.string.content_description_profileimage),
                        error = painterResource(R.drawable.avatar),
                        previewPlaceholder = R.drawable.person_placeholder

                    )
                    // This spacer separates the avatar from the name and appears only when an
                    // avatar is shown.
                    Spacer(Modifier.width(FinnTheme.dimensions.paddingMediumSmall))
                }
                // The name is the anchor and takes the modifier that TooltipContainer hands it; a
                // null name shows as empty text, cut to one line with an ellipsis.
                // onTooltipClicked is wired twice: on the tooltip text and as the last argument.
                TooltipContainer(
                    modifier = Modifier.fillMaxWidth(),
                    showTooltip,
                    anchor = { modifier ->
                        Text(
                            text = partner.name ?: "",
                            modifier = modifier,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = FinnTheme.typography.title3Strong
                        )
                    },
                    tooltip = {
                        Text(
                            text = stringResource(id = R.string.messaging_tooltip),
                            modifier = Modifier
                                .padding(16.dp)
                                .clickable(
                                    onClick = onTooltipClicked
                                ),
                            color = FinnTheme.colors.textOnBright,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = FinnTheme.typography.bodyStrong
                        )
                    },
                    onTooltipClicked
                )
            }
        }, trailingIcon = {
            if (conversationId != null) {
                // Both conditions must hold for the options button to appear.
                if (isConversationMode) {
                    // Keying remember on both values reuses the click lambda across recompositions
                    // and replaces it when the callback or the id changes. Inside the null check,
                    // conversationId is smart-cast to non-null.
                    IconButton(
                        onClick = remember(onOptionClicked, conversationId) {
                            {
                                onOptionClicked(conversationId)
                            }
                        }) {
                        // The empty contentDescription gives screen readers no label for this
                        // button.
                        Icon(imageVector = Icons.Default.KeyboardArrowRight, contentDescription = "")
                    }
                }
            }
        })
}
