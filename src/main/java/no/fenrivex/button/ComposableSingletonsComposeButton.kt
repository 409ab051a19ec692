/*
 * Holds two showcase layouts of this module's button composables, each stored once as a composable
 * lambda property on a singleton object. sampleFinnButtons stacks filled FinnButton variants:
 * primary, destructive, custom-coloured, wrap-width, a pair of small buttons, secondary and
 * disabled. sampleBorderlessButtons stacks FinnBorderlessButton variants, then frames two small
 * ones between dividers. Every onClick is an empty lambda, so the buttons only render. Colours and
 * spacing come from FinnTheme, apart from one fixed custom background.
 */
package no.fenrivex.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import no.fenrivex.dna.R
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement

import theme.FinnTheme

/**
 * Both properties are built once, when the object is first initialized, so every reader gets the
 * same lambda instance rather than a new one per access.
 */
@Suppress("TrailingCommaOnCallSite")
internal object ComposableSingletonsComposeButton {

    /**
     * key identifies this lambda's group in the composition and must stay distinct from the key of
     * sampleBorderlessButtons.
     * Changing it makes the runtime treat the content as a new group and drop any state held under
     * the old one.
     */
    @Suppress("LongMethod")
    val sampleFinnButtons = composableLambdaInstance(
        key = -1006344825,
        tracked = false
    ) @Composable {
        // spacedBy puts paddingMedium only between consecutive children, not before the first
        // button or after the last.
        Column(
            verticalArrangement = Arrangement.spacedBy(
                space = FinnTheme.dimensions.paddingMedium,

            ),
            horizontalAlignment = Alignment.Start
        ) {
            FinnButton(
                text = "FinnButtonPrimary",
                onClick = { },
                style = ButtonStyle.Primary(),
            )
            FinnButton(
                text = "FinnButtonDestructive",
                onClick = { },
                style = ButtonStyle.Destructive(),
            )
            // The background is a fixed ARGB literal, so unlike textColor it does not follow
            // FinnTheme; the long label lets a narrow column show how the button handles
            // overflowing text.
            FinnButton(
                text = "FinnButtonCustomTextOverflowEllipsisMightAppear",
                onClick = { },
                style = ButtonStyle.Custom(
                    textColor = FinnTheme.warpColors.text.static,
                    backgroundColor = Color(0xFF2EE69F),
                ),
            )
            // Modifier.align overrides the column's Start alignment for this child only; the
            // centring is visible only when the button is narrower than the column.
            FinnButton(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = "FinnButtonWrapWidth",
                onClick = { },
                iconConfig = IconConfig(iconResource = R.drawable.ic_alphabetical_sorting),
                style = ButtonStyle.Primary(size = ButtonSize.MediumWrap),
            )
            // When its width is bounded, a Row with weighted children takes the full available
            // width, so the two equal weights below split it evenly: with 320dp available, each
            // column gets 160dp.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The end padding is taken out of this column's half, so each button is centred in
                // the space that remains.
                Column(
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(end = FinnTheme.dimensions.paddingSmall)
                    ,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    FinnButton(
                        text = "PrimarySmall",
                        onClick = { },
                        disableTouchTarget = false,
                        style = ButtonStyle.Primary(size = ButtonSize.Small),
                    )
                }
                Column(
                    modifier = Modifier
                        .weight(weight = 1f)
                        .padding(end = FinnTheme.dimensions.paddingSmall)
                    ,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This is the only button in the first sample that has both a small size and
                    // an icon.
                    FinnButton(
                        text = "SecondarySmall",
                        onClick = { },
                        iconConfig = IconConfig(iconResource = R.drawable.ic_location_pin),
                        disableTouchTarget = false,
                        style = ButtonStyle.Secondary(size = ButtonSize.Small),
                    )
                }
            }
            FinnButton(
                text = "FinnButtonSecondary",
                onClick = { },
                style = ButtonStyle.Secondary(),
            )
            // Same style as the button above, so the two differ only by enabled = false.
            FinnButton(
                text = "FinnButton Disabled",
                onClick = { },
                style = ButtonStyle.Secondary(),
                enabled = false,
            )
        }
    }

    /**
     * Keep this key distinct from the key of sampleFinnButtons, for the same reason as above.
     */
    @Suppress("LongMethod")
    val sampleBorderlessButtons = composableLambdaInstance(
        key = 759375636,
        tracked = false
    ) @Composable {
        // Arrangement.Top with no spacing stacks the borderless buttons flush against each other.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            FinnBorderlessButton(
                text = "Primary",
                onClick = { },
                style = ButtonStyle.Primary(),
            )
            FinnBorderlessButton(
                text = "Destructive",
                onClick = { },
                style = ButtonStyle.Destructive(),
            )
            // Only textColor is given, so any other Custom parameter keeps its default; strong =
            // true is passed on to FinnBorderlessButton.
            FinnBorderlessButton(
                text = "Custom",
                onClick = { },
                style = ButtonStyle.Custom(
                    textColor = FinnTheme.warpColors.text.default
                ),
                strong = true,
            )
            // IconConfig takes the resource positionally here, which is the same argument the
            // other calls name as iconResource.
            FinnBorderlessButton(
                text = "Primary strong",
                onClick = { },
                iconConfig = IconConfig(R.drawable.ic_alphabetical_sorting),
                style = ButtonStyle.Primary(),
                strong = true,
            )
            // IconPlacement.End is set explicitly; the buttons above that have an icon leave its
            // placement at the default.
            FinnBorderlessButton(
                text = "Destructive strong",
                onClick = { },
                iconConfig = IconConfig(
                    iconResource = R.drawable.ic_alphabetical_sorting,
                    iconPlacement = IconPlacement.End
                ),
                style = ButtonStyle.Destructive(),
                strong = true,
            )
            // The top padding keeps the first divider from touching the last strong button above.
            Column(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With no spacing in this column, the gap between this divider and the next one
                // equals the button's laid-out height.
                Divider(
                    modifier = Modifier.width(ButtonDefaults.MinWidth),
                    color = FinnTheme.warpColors.border.default,
                    thickness = 1.dp,
                )
                // Unlike the narrow variant below, this button leaves disableTouchTarget at its
                // default and puts the icon at the default placement.
                FinnBorderlessButton(
                    text = "Accessible small",
                    onClick = { },
                    iconConfig = IconConfig(iconResource = no.fenrivex.button.R.drawable.ic_external_link),
                    style = ButtonStyle.Primary(size = ButtonSize.Small),
                )
                Divider(
                    modifier = Modifier.width(ButtonDefaults.MinWidth),
                    color = FinnTheme.warpColors.border.default,
                    thickness = 1.dp,
                )
            }
        }
        // This Column sits outside the first one, so it is emitted straight into whatever layout
        // invokes the lambda; its vertical padding adds paddingSmall above and below.
        Column(
            modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingSmall),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Divider(
                modifier = Modifier.width(ButtonDefaults.MinWidth),
                color = FinnTheme.warpColors.border.default,
                thickness = 1.dp,
            )
            // iconPadding sets the gap between icon and text to paddingMicro, and
            // disableTouchTarget is passed as false here, which the button above leaves unset.
            FinnBorderlessButton(
                text = "Narrow small",
                onClick = { },
                iconConfig = IconConfig(
                    iconResource = no.fenrivex.button.R.drawable.ic_external_link,
                    iconPlacement = IconPlacement.End,
                    iconPadding = FinnTheme.dimensions.paddingMicro
                ),
                style = ButtonStyle.Primary(size = ButtonSize.Small),
                disableTouchTarget = false,
            )
            // Closes the frame; together with the divider above it, this marks the height of the
            // narrow small button.
            Divider(
                modifier = Modifier.width(ButtonDefaults.MinWidth),
                color = FinnTheme.warpColors.border.default,
                thickness = 1.dp,
            )
        }
    }
}
