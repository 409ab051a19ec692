/*
 * Renders a banner from TjmBannerData as up to two bordered cards: a main card built from a list
 * of sections, and a secondary card built from one section. TjmBanner works out isTjmActive, which
 * is true only when there is no secondary banner. It passes that flag and onButtonClicked down
 * through every Section to Buttons, so each click reports both the button and the flag. Each
 * Section keeps its own expanded state, keyed on its Content, and shows its price, body lines,
 * check-marked bullets and buttons inside an animated block that its Title row can collapse. Icon
 * ids from the data are mapped to drawables by two lookup functions at the end, and unknown ids
 * give no icon.
 */
package no.fenrivex.objectpage.motor.tjm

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
import no.fenrivex.androidutils.ui.toLowerCase
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Body
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Content
import com.oblera.nmp.mobility.itempage.motor.tjm.api.MainTjmBanner
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Price
import com.oblera.nmp.mobility.itempage.motor.tjm.api.SecondaryTjmBanner
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Title
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmButton
import no.fenrivex.realestate.divider.FinnDivider
import no.fenrivex.verticals.R
import theme.FinnTheme

/**
 * Lays out the main banner above the secondary one, with top padding on the secondary. Either
 * banner may be null, and when both are null only the tracking effect runs.
 */
@Suppress("NestedBlockDepth")
@Composable
fun TjmBanner(
    modifier: Modifier = Modifier,
    data: TjmBannerData,
    onButtonClicked: (button: TjmButton, isTjmActive: Boolean) -> Unit,
    trackTjmBannerShown: (isMainBanner: Boolean) -> Unit,
) {
    Column(modifier = modifier) {
        // Recomputed only when data changes. For example, data with main set and secondary null
        // gives true: the main banner then shows its ribbon, and sections use the tighter price
        // padding.
        val isTjmActive = remember(data) { data.secondary == null }

        // Both child banners get the same flag. So a click in the main banner while a secondary
        // banner exists is reported with isTjmActive false.
        data.main?.let {
            TjmMainBanner(
                data = it,
                onButtonClicked = onButtonClicked,
                isTjmActive = isTjmActive,
            )
        }
        data.secondary?.let {
            TjmSecondaryBanner(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingLarge),
                data = it,
                onButtonClicked = onButtonClicked,
                isTjmActive = isTjmActive,
            )
        }

        // This runs as an effect keyed on `data`, so it fires once per data value. The argument
        // reports whether TJM is active (no secondary banner), not whether `main` is non-null.
        LaunchedEffect(data) {
            trackTjmBannerShown(isTjmActive)
        }
    }
}

/**
 * Draws one row per Body entry. Entries whose text is null are skipped entirely, even if they name
 * an icon.
 */
@Composable
private fun Body(
    modifier: Modifier = Modifier,
    bodies: List<Body>,
) {
    Column(modifier = modifier) {
        // The icon lookup is remembered with appendingIconId as its key, so for the entry at this
        // position it reruns only when that id changes.
        bodies.forEach { body ->
            val icon = remember(body.appendingIconId) { getBodyIcon(body) }
            body.text?.let { text ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = text,
                        color = FinnTheme.warpColors.text.default,
                        style = FinnTheme.typography.body,
                    )

                    icon?.let {
                        Box(
                            modifier = Modifier.padding(
                                FinnTheme.dimensions.paddingXSmall,
                            ),
                        ) {
                            // Color.Unspecified leaves the drawable's own colours untinted. The
                            // icon follows the text inside a small padded box.
                            Icon(
                                painter = painterResource(id = it),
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
 * Turns each string into a row led by a checkmark icon, with a small gap under each row.
 */
@Composable
fun Bullets(
    modifier: Modifier = Modifier,
    bullets: List<String>,
) {
    Column(modifier = modifier) {
        bullets.forEach { bullet ->
            Row(
                modifier = Modifier.padding(
                    bottom = FinnTheme.dimensions.paddingSmall,
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier.padding(end = FinnTheme.dimensions.paddingSmall),
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_checkmark),
                        contentDescription = stringResource(id = R.string.a11y_checkmark),
                        modifier = Modifier.align(Alignment.Center),
                        tint = FinnTheme.warpColors.icon.primary,
                    )
                }
                // weight(1f) gives the text the width left after the icon, so long bullets wrap
                // beside the icon rather than pushing it out.
                Text(
                    text = bullet,
                    modifier = Modifier.weight(1f),
                    color = FinnTheme.warpColors.text.default,
                    style = FinnTheme.typography.caption,
                )
            }
        }
    }
}

/**
 * Draws a tag that rounds only its top-end and bottom-start corners. In the main banner a weighted
 * Spacer in front of it pushes it to the top-right corner.
 */
@Composable
private fun Ribbon(text: String) {
    val ribbonCornerRadius = FinnTheme.dimensions.ribbonCornerRadius
    Box(
        modifier = Modifier
            .clip(
                RoundedCornerShape(
                    topEnd = ribbonCornerRadius,
                    bottomStart = ribbonCornerRadius,
                ),
            )
            .background(FinnTheme.warpColors.background.positiveSubtle),
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(
                horizontal = FinnTheme.dimensions.paddingMedium,
                vertical = FinnTheme.dimensions.paddingSmall,
            ),
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.body,
        )
    }
}

/**
 * Draws the header row of a section. The divider above the row and the chevron button appear only
 * when the section is expandable. Title holds no state: the chevron reports the toggled value, and
 * Section stores it.
 */
@Composable
private fun Title(
    modifier: Modifier = Modifier,
    title: Title,
    expandable: Boolean,
    expanded: Boolean,
    onExpandClicked: (Boolean) -> Unit,
) {
    // Animates from the current angle toward 180 whenever expanded becomes true, and back toward 0
    // when it becomes false, so the down chevron turns to point up while the section is open.
    val angle by animateFloatAsState(if (expanded) 180f else 0f)

    if (expandable) FinnDivider()
    Row(
        modifier = modifier
            .padding(
                horizontal = FinnTheme.dimensions.paddingMedium,
                vertical = FinnTheme.dimensions.paddingMedium,
            ),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // getTitleIconFromId lowercases the id, so "Car" and "CAR" both resolve to the car icon.
        // Null or unknown ids leave out the icon box and its padding.
        val icon = remember(title) { getTitleIconFromId(title.iconId) }
        icon?.let {
            Box(
                modifier = Modifier.padding(end = FinnTheme.dimensions.paddingSmall),
            ) {
                Icon(
                    painter = painterResource(id = it),
                    contentDescription = null,
                    modifier = Modifier.size(FinnTheme.dimensions.iconSizeMedium),
                    tint = FinnTheme.warpColors.icon.subtle,
                )
            }
        }
        // weight(1f) lets the text fill the space between the icon and the chevron. A null text
        // leaves the row with only the icon and the chevron.
        title.text?.let {
            Text(
                text = it,
                modifier = Modifier.weight(1f),
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.body,
            )
        }
        if (expandable) {
            // Sends the inverted value, so each tap flips Section's isExpanded.
            IconButton(
                onClick = { onExpandClicked(!expanded) },
                modifier = Modifier
                    .size(FinnTheme.dimensions.iconSizeMedium)
                    .align(Alignment.CenterVertically),
            ) {
                Icon(
                    painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_chevron_down_24dp),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .rotate(angle),
                    tint = FinnTheme.warpColors.icon.default,
                )
            }
        }
    }
}

/**
 * Wraps all sections in one border. The ribbon row is added only when TJM is active.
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
                FinnTheme.dimensions.strokeSmall,
                FinnTheme.warpColors.border.default,
                shape = FinnTheme.shapes.roundedCornerSmall,
            ),
    ) {
        Column(modifier = modifier) {
            if (isTjmActive) {
                Row(verticalAlignment = Alignment.Top) {
                    Spacer(modifier = Modifier.weight(1f))
                    // The ribbon text is read from the first section, if there is one. A missing
                    // section or ribbon title still shows an empty ribbon.
                    val title = data.sections.firstOrNull()?.content?.ribbon?.title ?: ""
                    Ribbon(title)
                }
            }
            // Sections without content are skipped. A null expandable is treated as false, and
            // each rendered Section keeps its own expand state.
            data.sections.forEach { section ->
                section.content?.let {
                    Section(
                        content = it,
                        expandable = section.expandable ?: false,
                        onButtonClicked = onButtonClicked,
                        isTjmActive = isTjmActive,
                    )
                }
            }
        }
    }
}

/**
 * Draws nothing, not even the border, when the banner has no content.
 */
@Composable
fun TjmSecondaryBanner(
    modifier: Modifier = Modifier,
    data: SecondaryTjmBanner,
    onButtonClicked: (button: TjmButton, isTjmActive: Boolean) -> Unit,
    isTjmActive: Boolean,
) {
    data.content?.let {
        Box(
            modifier = modifier
                .border(
                    FinnTheme.dimensions.strokeSmall,
                    FinnTheme.warpColors.border.default,
                    shape = FinnTheme.shapes.roundedCornerSmall,
                ),
        ) {
            Section(
                content = it,
                expandable = data.expandable ?: false,
                onButtonClicked = onButtonClicked,
                isTjmActive = isTjmActive,
            )
        }
    }
}

/**
 * Shows the label in small subtle text above the value in large strong text. If either label or
 * valueAsText is null, nothing is drawn and the caller's padding is not applied.
 */
@Composable
private fun PriceHeader(
    modifier: Modifier = Modifier,
    price: Price,
) {
    price.label?.let { label ->
        price.valueAsText?.let { valueAsText ->
            Column(modifier = modifier) {
                Text(
                    text = label,
                    color = FinnTheme.warpColors.text.subtle,
                    style = FinnTheme.typography.detail,
                )
                Text(
                    text = valueAsText,
                    color = FinnTheme.warpColors.text.default,
                    style = FinnTheme.typography.title2Strong,
                )
            }
        }
    }
}

@Suppress("ReusedModifierInstance")
@Composable
private fun Section(
    modifier: Modifier = Modifier,
    content: Content,
    expandable: Boolean = false,
    onButtonClicked: (button: TjmButton, isTjmActive: Boolean) -> Unit,
    isTjmActive: Boolean,
) {
    // Starts expanded when content.expanded is null. The state is recreated from content.expanded
    // whenever a new Content instance arrives, which drops any toggling the user has done.
    var isExpanded by remember(content) {
        mutableStateOf(content.expanded ?: true)
    }
    Column(modifier = modifier.fillMaxWidth()) {
        content.title?.let {
            Title(
                title = it,
                expandable = expandable,
                expanded = isExpanded,
                onExpandClicked = { isClicked -> isExpanded = isClicked },
            )
        }
        // When collapsed, only the title row stays visible. Price, body, bullets and buttons
        // animate in and out together.
        AnimatedVisibility(isExpanded) {
            Column(
                modifier = Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium),
            ) {
                content.price?.let {
                    PriceHeader(
                        modifier = Modifier.padding(
                            top = if (isTjmActive) {
                                0.dp
                            } else {
                                FinnTheme.dimensions.paddingMediumLarge
                            },
                            bottom = if (isTjmActive) {
                                FinnTheme.dimensions.paddingSmall
                            } else {
                                FinnTheme.dimensions.paddingMediumLarge
                            },
                        ),
                        price = it,
                    )
                }

                // Body gets bottom padding only when nothing follows it, because Bullets and
                // Buttons bring their own spacing. For example, a section with body lines and no
                // bullets or buttons ends with paddingMedium below its body.
                if (content.body.isNotEmpty()) {
                    Body(
                        modifier =
                            if (content.bullets.isEmpty() && content.buttons.isEmpty()) {
                                Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium)
                            } else {
                                Modifier
                            },
                        bodies = content.body,
                    )
                }

                if (content.bullets.isNotEmpty()) {
                    Bullets(
                        modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
                        bullets = content.bullets,
                    )
                }
                if (content.buttons.isNotEmpty()) {
                    Buttons(
                        modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
                        list = content.buttons,
                        onButtonClicked = onButtonClicked,
                        isTjmActive = isTjmActive,
                    )
                }
            }
        }
    }
}

/**
 * Stacks the buttons with paddingMedium between them. Every button, whatever its style, calls
 * onButtonClicked with itself and the isTjmActive flag it was given.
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
    ) {
        list.forEach { button ->
            if (button.type == TjmButton.Type.LINK) {
                Text(
                    modifier = Modifier.clickable { onButtonClicked(button, isTjmActive) },
                    text = button.text ?: "",
                    color = FinnTheme.warpColors.text.link,
                    style = FinnTheme.typography.captionStrong,
                )
            } else {
                FinnButton(
                    text = button.text ?: "",
                    onClick = { onButtonClicked(button, isTjmActive) },
                    style = if (button.type == TjmButton.Type.PRIMARY) {
                        ButtonStyle.Primary()
                    } else {
                        ButtonStyle.Secondary()
                    },
                )
            }
        }
    }
}

/**
 * Matches case-insensitively through toLowerCase. A null id or any id other than "car" or "lock"
 * returns null, which the caller treats as no icon.
 */
private fun getTitleIconFromId(iconId: String?) = when (iconId?.toLowerCase()) {
    "car" -> R.drawable.ic_car
    "lock" -> no.fenrivex.transactiontorget.R.drawable.ic_lock_shield
    else -> null
}

/**
 * Unlike the title lookup, this match is case-sensitive: only the exact "Vipps" gives an icon, so
 * "vipps" returns null.
 */
private fun getBodyIcon(body: Body) =
    when (body.appendingIconId) {
        "Vipps" -> R.drawable.ic_vipps
        else -> null
    }
