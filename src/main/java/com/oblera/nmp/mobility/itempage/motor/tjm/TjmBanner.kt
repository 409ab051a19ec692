/*
 * Renders an item-page banner from TjmBannerData: an optional main banner made of sections and an
 * optional secondary banner, each drawn inside a rounded border. TjmBanner derives one isTjmActive
 * flag from whether a secondary banner exists. It passes that flag down through both banners into
 * every Section, where it sets price spacing and is handed back with each button click. Each
 * Section owns its own expanded state, which its Title's chevron toggles, and collapsing hides the
 * price, body, bullets and buttons. Two lookup functions at the end map string icon ids to
 * drawables, and anything unrecognised is drawn without an icon.
 */
package com.oblera.nmp.mobility.itempage.motor.tjm

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.divider.FinnDivider
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Body
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Content
import com.oblera.nmp.mobility.itempage.motor.tjm.api.MainTjmBanner
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Price
import com.oblera.nmp.mobility.itempage.motor.tjm.api.SecondaryTjmBanner
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmButton

import no.fenrivex.androidutils.ui.toLowerCase
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton

import theme.FinnTheme

/**
 * Stacks the main banner above the secondary one, and either may be missing; when both are null
 * only the tracking effect runs. For example, data with only a main banner gives isTjmActive true
 * and draws the ribbon, while data with both banners draws both with isTjmActive false and no
 * ribbon.
 */
@Composable
fun TjmBanner(
    modifier: Modifier = Modifier,
    data: TjmBannerData,
    onButtonClicked: (button: TjmButton, isTjmActive: Boolean) -> Unit,
    trackTjmBannerShown: (isTjmActive: Boolean) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Keyed on data, so the flag is recomputed only when a different data value arrives, not
        // on each recomposition.
        val isTjmActive = remember(data) { data.secondary == null }
        data.main?.let {
            TjmMainBanner(
                data = it,
                onButtonClicked = onButtonClicked,
                isTjmActive = isTjmActive
            )
        }

        // The top padding separates this banner from the main one, but it is applied even when
        // there is no main banner above it.
        data.secondary?.let {
            TjmSecondaryBanner(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingLarge),
                data = it,
                onButtonClicked = onButtonClicked,
                isTjmActive = isTjmActive
            )
        }
        // This runs as an effect keyed on data, so it fires once per data value rather than on
        // every recomposition.
        LaunchedEffect(data) {
            // Reports the same isTjmActive value that the banners were drawn with, so the tracking
            // and the click callbacks agree on the state.
            trackTjmBannerShown.invoke(isTjmActive)
        }
    }
}

/**
 * Draws a bordered box holding an optional ribbon followed by one Section per entry in
 * data.sections. Entries whose content is null are skipped with no placeholder, and a null
 * expandable is treated as not expandable.
 */
@Composable
fun TjmMainBanner(
    modifier: Modifier = Modifier,
    data: MainTjmBanner,
    onButtonClicked: (button: TjmButton, isTjmActive: Boolean) -> Unit,
    isTjmActive: Boolean,
) {
    Box(
        modifier = modifier
            .border(
                width = FinnTheme.dimensions.strokeSmall,
                color = FinnTheme.warpColors.border.default,
                shape = FinnTheme.shapes.roundedCornerSmall,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The ribbon is shown only while active. Its text always comes from the first section,
            // if there is one. A missing section or ribbon title yields an empty
            // ribbon.
            when  {
                isTjmActive  -> {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The weighted spacer takes all the free width of the row, which pushes
                        // the ribbon against the end edge of the banner.
                        Spacer(Modifier.weight(1f))
                        Ribbon(text = data.sections.firstOrNull()?.content?.ribbon?.title ?: "")
                    }
                }
            }
            // Sections are drawn in list order, each with its own independent expanded state.
            data.sections.forEach {
                it.content?.let { content ->
                    Section(
                        content = content,
                        isExpandable = it.expandable ?: false,
                        onButtonClicked = onButtonClicked,
                        isTjmActive = isTjmActive,
                    )
                }
            }
        }
    }
}

@Composable
fun TjmSecondaryBanner(
    modifier: Modifier = Modifier,
    data: SecondaryTjmBanner,
    onButtonClicked: (button: TjmButton, isTjmActive: Boolean) -> Unit,
    isTjmActive: Boolean,
) {
    // When content is null nothing is emitted at all, not even the border or the caller's
    // modifier.
    data.content?.let { content ->
        Box(
            modifier = modifier
                .border(
                    width = FinnTheme.dimensions.strokeSmall,
                    color = FinnTheme.warpColors.border.default,
                    shape = FinnTheme.shapes.roundedCornerSmall,
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            Section(
                content = content,
                isExpandable = data.expandable ?: false,
                onButtonClicked = onButtonClicked,
                isTjmActive = isTjmActive,
            )
        }
    }
}

/**
 * Draws an optional title and then a collapsible column holding price, body, bullets and buttons,
 * in that fixed order. Each block is shown only when its data is present or non-empty.
 */
@Composable
private fun Section(
    modifier: Modifier = Modifier,
    content: Content,
    isExpandable: Boolean = false,
    onButtonClicked: (button: TjmButton, isTjmActive: Boolean) -> Unit,
    isTjmActive: Boolean,
) {
    // A null content.expanded means the section starts open. Because the state is keyed on
    // content, a new content value resets it, so a user's collapse or expand lasts only while the
    // same content is shown.
    var isExpanded by remember(content) { mutableStateOf(content.expanded ?: true) }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start)
    {
        // Without a title there is no chevron, so the section stays in whatever state
        // content.expanded gave it.
        content.title?.let {
            Title(
                title = it,
                isExpandable = isExpandable,
                isExpanded = isExpanded,
                onExpanded = { shouldBeExpanded ->
                    isExpanded = shouldBeExpanded
                }
            )
        }
        // AnimatedVisibility animates the block in and out instead of removing it at once, so
        // toggling shows a transition.
        AnimatedVisibility (
            visible = isExpanded,
        ) {
            Column(
                modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Active banners get no top gap and a small bottom gap, while inactive ones get
                // paddingMediumLarge on both sides. For example, isTjmActive false adds
                // paddingMediumLarge above and below the price.
                content.price?.let {
                    PriceHeader(
                        price = it,
                        modifier = Modifier.padding(
                            top = if (isTjmActive) 0.dp else FinnTheme.dimensions.paddingMediumLarge,
                            bottom = if (isTjmActive) FinnTheme.dimensions.paddingSmall else FinnTheme.dimensions.paddingMediumLarge
                        )
                    )
                }
                // The body gets bottom padding only when it is the last block, because bullets and
                // buttons bring their own spacing after it.
                if (content.body.isNotEmpty()) {
                    Body(
                        list = content.body,
                        modifier = if (content.bullets.isEmpty() && content.buttons.isEmpty()) Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium) else Modifier
                    )
                }
                if (content.bullets.isNotEmpty()) {
                    Bullets(bullets = content.bullets, modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall))
                }
                if (content.buttons.isNotEmpty()) {
                    // Vertical padding on the buttons block keeps the same gap above the buttons
                    // and at the bottom of the section.
                    Buttons(list = content.buttons, onButtonClicked = onButtonClicked, modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium), isTjmActive = isTjmActive)
                }
            }
        }
    }
}

/**
 * Draws the ribbon text on a subtle positive background. Only the top-end and bottom-start corners
 * are rounded, by ribbonCornerRadius.
 */
@Composable
private fun Ribbon(text: String) {
    val cornerRadius = FinnTheme.dimensions.ribbonCornerRadius

    // clip comes before background so the fill follows the rounded shape instead of a plain
    // rectangle.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(topEnd = cornerRadius, bottomStart = cornerRadius))
            .background(FinnTheme.warpColors.background.positiveSubtle),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(
                horizontal = FinnTheme.dimensions.paddingMedium,
                vertical = FinnTheme.dimensions.paddingSmall
            ),
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.body,
        )
    }
}

/**
 * Draws a divider when the section is expandable, then a row with an optional icon, the title text
 * and, if expandable, a chevron button. Clicking the chevron only reports the inverted isExpanded
 * through onExpanded, because the state itself lives in the calling Section.
 */
@Composable
private fun Title(
    modifier: Modifier = Modifier,
    title: com.oblera.nmp.mobility.itempage.motor.tjm.api.Title,
    isExpandable: Boolean,
    isExpanded: Boolean,
    onExpanded: (Boolean) -> Unit,
) {
    // This animates the rotation around the centre of the icon!
    val rotation = animateFloatAsState(targetValue = if (isExpanded) 180f else 0f)
    if (isExpandable) {
        FinnDivider()
    }
    Row(
        modifier = modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium, vertical = FinnTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Remembered per title value. An unknown or null iconId yields null, so no icon box or
        // padding is drawn.
        val iconId = remember(title) { getTitleIconFromId(title.iconId) }
        iconId?.let {
            Box(
                modifier = Modifier.padding(end = FinnTheme.dimensions.paddingSmall),
                contentAlignment = Alignment.TopStart,
            ) {
                Icon(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.size(FinnTheme.dimensions.iconSizeMedium),
                    tint = FinnTheme.warpColors.icon.subtle,
                )
            }
        }
        title.text?.let {
            // The weight lets the text take the width left after the icon and chevron, so long
            // titles wrap instead of pushing the chevron off the row.
            Text(
                text = it,
                modifier = Modifier.weight(1f),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.body,
            )
        }
        if (isExpandable) {
            IconButton(
                onClick = { onExpanded(!isExpanded) },
                modifier = Modifier
                    .size(FinnTheme.dimensions.iconSizeMedium)
                    .align(Alignment.CenterVertically),
            ) {
                Icon(
                    painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_chevron_down_24dp),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .rotate(rotation.value),
                    tint = FinnTheme.warpColors.icon.default,
                )
            }
        }
    }
}

/**
 * Draws a label above a strong price value.
 */
@Composable
private fun PriceHeader(
    modifier: Modifier = Modifier,
    price: Price,
) {
    // Both label and valueAsText must be non-null, otherwise nothing is drawn, including the
    // padding passed in by Section.
    if (price.label != null && price.valueAsText != null) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = price.label,
                color = FinnTheme.warpColors.text.subtle,
                style = FinnTheme.typography.detail
            )
            Text(
                text = price.valueAsText,
                color =  FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.title2Strong
            )
        }
    }
}

/**
 * Turns each body part into a row with its text and an optional trailing icon.
 */
@Composable
private fun Body(
    modifier: Modifier = Modifier,
    list: List<Body>,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        for (bodyPart in list) {
            val text = bodyPart.text
            // The icon lookup is keyed on the icon id.
            val drawable = remember(bodyPart.appendingIconId) { getBodyIcon(bodyPart) }
            // Parts with null text draw nothing, even when they name an icon.
            text?.let {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = text,
                        color = FinnTheme.warpColors.text.default,
                        style = FinnTheme.typography.body,
                    )
                    drawable?.let {
                        Box(
                            modifier = Modifier.padding(FinnTheme.dimensions.paddingXSmall),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            Icon(
                                painter = painterResource(drawable),
                                contentDescription = null,
                                tint = Color.Unspecified,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws each string as a row with a checkmark icon and the text. Every row, including the last,
 * gets small bottom padding.
 */
@Composable
fun Bullets(
    modifier: Modifier = Modifier,
    bullets: List<String>,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        for (line in bullets) {
            Row(
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier.padding(end = FinnTheme.dimensions.paddingSmall),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The checkmark carries a content description, so screen readers announce it,
                    // unlike the other icons in this file whose descriptions are null.
                    Icon(
                        painter = painterResource(R.drawable.mobility_itempage_ic_checkmark),
                        contentDescription = stringResource(R.string.mobility_itempage_a11y_checkmark),
                        modifier = Modifier.align(Alignment.Center),
                        tint = FinnTheme.warpColors.icon.primary
                    )
                }

                Text(
                    text = line,
                    modifier = Modifier.weight(1f),
                    color = FinnTheme.warpColors.text.default,
                    style = FinnTheme.typography.caption,
                )
            }
        }
    }
}

/**
 * Renders each TjmButton in list order, with a medium gap between buttons. Every click passes the
 * button and the unchanged isTjmActive flag to onButtonClicked.
 */
@Composable
private fun Buttons(
    modifier: Modifier = Modifier,
    list: List<TjmButton>,
    onButtonClicked: (button: TjmButton, isTjmActive: Boolean) -> Unit,
    isTjmActive: Boolean,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
        horizontalAlignment = Alignment.Start,
    ) {
        for (button in list) {
            when (button.type) {
                // LINK buttons become clickable link-coloured text rather than a full button.
                TjmButton.Type.LINK  -> {
                    Text(
                        text = button.text ?: "",
                        modifier = Modifier.clickable { onButtonClicked(button, isTjmActive) },
                        color = FinnTheme.warpColors.text.link,
                        style = FinnTheme.typography.captionStrong,
                    )
                }
                else  -> {
                    // Only PRIMARY gets the primary style, and every other non-link type falls
                    // back to the secondary style. A null text shows as an empty label.
                    FinnButton(
                        onClick = { onButtonClicked(button, isTjmActive) },
                        text = button.text ?: "",
                        style = if (button.type == TjmButton.Type.PRIMARY) ButtonStyle.Primary() else ButtonStyle.Secondary(),
                    )
                }
            }
        }
    }
}

/**
 * The id is compared exactly and case-sensitively, so only the id Vipps gives an icon and any
 * other value, or null, gives none.
 */
@DrawableRes
private fun getBodyIcon(body: Body): Int? {
    return when (body.appendingIconId) {
        "Vipps"  -> R.drawable.mobility_itempage_ic_vipps
        else  -> null
    }
}

/**
 * A null id passes through the safe call into the else branch and gives null. Otherwise the id
 * goes through toLowerCase before being compared with the lowercase keys, unlike the exact match
 * in getBodyIcon.
 */
@DrawableRes
private fun getTitleIconFromId(iconId: String?): Int? {
    return when (iconId?.toLowerCase()) {
        "car"  -> R.drawable.mobility_itempage_ic_car
        "lock"  -> R.drawable.ic_lock_shield
        else -> null
    }
}
