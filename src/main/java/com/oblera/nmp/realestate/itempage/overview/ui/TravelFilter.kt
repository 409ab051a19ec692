/*
 * Draws a centred row of round buttons, one per travel mode, and maps each mode to its drawable.
 * The row keeps no state of its own. It highlights the entry equal to preferredTravelType and
 * reports taps through the callback, so the highlight moves only when the caller passes a new
 * preferred mode back in. The row is built inside NMPTheme, so every WarpTheme colour and
 * dimension is read inside that wrapper.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.overview.model.TravelTypeUI
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.ext.shadowSmall
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.ImmutableList

/**
 * The travel modes of a personal poi marker, one round button each, in the light theme. The
 * preferred mode is drawn selected; a tap passes the mode to onSelectedPreferredTravelType.
 */
@Composable
fun TravelFilterLight(
    modifier: Modifier = Modifier,
    travelTypes: ImmutableList<TravelTypeUI>,
    onSelectedPreferredTravelType: (TravelTypeUI) -> Unit,
    preferredTravelType: TravelTypeUI,
) {
    NMPTheme(false) {
        Row(modifier = modifier, horizontalArrangement = Arrangement.Center) {
            // Equality with preferredTravelType decides the highlight. If the preferred mode is
            // not in travelTypes, no button is highlighted, and a mode listed twice gets two
            // highlighted buttons.
            travelTypes.forEach { travelType ->
                val isSelected = travelType == preferredTravelType
                // Modifier order sets the layout. The first padding is outer spacing between
                // buttons and cannot be tapped, while the padding after clickable lies inside the
                // circle and the tap area. For example, the circle's diameter is icon.default plus
                // two times space1.
                Icon(
                    painter = painterResource(id = travelType.icon()),
                    contentDescription = travelType.value,
                    modifier = Modifier
                        .padding(horizontal = WarpTheme.dimensions.space05)
                        .shadowSmall(shape = CircleShape)
                        .background(
                            color = if (isSelected) WarpTheme.colors.background.primary else WarpTheme.colors.background.default,
                            shape = CircleShape
                        )
                        .border(WarpTheme.dimensions.borderWidth1, WarpTheme.colors.border.active, CircleShape)
                        .clickable { onSelectedPreferredTravelType(travelType) }
                        .padding(all = WarpTheme.dimensions.space1)
                        .size(WarpTheme.dimensions.icon.default),
                    tint = if (isSelected) Color.White else WarpTheme.colors.border.active
                )
            }
        }
    }
}

/**
 * The when has no else branch, so adding a TravelTypeUI value stops compilation here until it gets
 * a drawable.
 */
private fun TravelTypeUI.icon(): Int = when (this) {
    TravelTypeUI.WALK -> R.drawable.realestate_itempage_walk
    TravelTypeUI.DRIVE -> R.drawable.realestate_itempage_drive
    TravelTypeUI.TRANSIT -> R.drawable.realestate_itempage_bus
    // AIR has no drawable of its own name and uses the distance drawable.
    TravelTypeUI.AIR -> R.drawable.realestate_itempage_distance
    TravelTypeUI.BIKE -> R.drawable.realestate_itempage_bike
}
