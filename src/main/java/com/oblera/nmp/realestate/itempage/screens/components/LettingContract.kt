/*
 * Renders a bordered card for a letting-contract offer from a LettingContractUI model: a title,
 * one check-marked caption row per string in the model's list, then two buttons. The composable
 * keeps no state of its own. Each button click hands the matching action string from the model to
 * the caller's callback, so the caller decides what to do with it. Spacing comes from
 * WarpDimensions, while border width, radius and colours come from WarpTheme.
 */
package com.oblera.nmp.realestate.itempage.screens.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.realestate.itempage.screens.model.LettingContractUI
import com.oblera.nmp.warp.R
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun LettingContract(
    modifier: Modifier = Modifier,
    model: LettingContractUI,
    onCreateContract: (String) -> Unit,
    onReadMore: (String) -> Unit
) {

    // The with block puts space05, space1, space2 and space3 in scope unqualified, while the
    // border reads its sizes through WarpTheme.dimensions instead.
    with(WarpDimensions) {
        // The border comes before the padding in the modifier chain, so the padding sits inside
        // the border, and the bottom space1 leaves a gap under the last button.
        Column(
            modifier = modifier
                .border(
                    WarpTheme.dimensions.borderWidth1,
                    WarpTheme.colors.border.default,
                    RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                )
                .padding(bottom = space1),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The two padding calls add up: space3 above and space2 on each side.
            WarpText(
                text = model.title,
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.Title3,
                modifier = Modifier
                    .padding(top = space3)
                    .padding(horizontal = space2)
            )
            // Rows follow the list order; an empty list puts the create button straight under the
            // title.
            model.list.forEach {
                Row(
                    modifier = Modifier
                        .padding(top = space2)
                        .padding(horizontal = space2),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // A null contentDescription marks the check icon as decorative, so
                    // accessibility services read only the caption beside it.
                    Icon(
                        painter = painterResource(R.drawable.check),
                        modifier = Modifier.size(16.dp),
                        tint = WarpTheme.colors.icon.default,
                        contentDescription = null
                    )
                    WarpText(
                        text = it,
                        modifier = Modifier.padding(start = space1),
                        color = WarpTheme.colors.text.default,
                        style = WarpTextStyle.Caption
                    )
                }
            }
            // Clicks pass createContractAction rather than the label, so the shown text can change
            // without changing what the callback receives.
            WarpButton(
                text = model.createContractLabel,
                onClick = {
                    onCreateContract(model.createContractAction)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = space2)
                    .padding(horizontal = space2),
                style = WarpButtonStyle.Secondary
            )
            // Uses narrower side padding than the rows above, and fullWidth instead of
            // fillMaxWidth.
            WarpButton(
                text = model.readMoreLabel,
                onClick = {
                    onReadMore(model.readMoreAction)
                },
                modifier = Modifier
                    .padding(top = space05)
                    .padding(horizontal = space1),
                style = WarpButtonStyle.Quiet,
                fullWidth = true
            )
        }
    }
}
