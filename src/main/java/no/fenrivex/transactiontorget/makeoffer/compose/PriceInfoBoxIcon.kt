/*
 * Shows the ic_new_edit vector drawable inside a row, taking only its accessibility label from the
 * given action.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.R

@Composable
private fun RowScope.PriceInfoBoxIcon(action: Action) {
    // Color.Unspecified makes Icon skip tinting, so the drawable keeps its own colors instead of
    // the surrounding content color.
    Icon(
        imageVector = ImageVector.vectorResource(id = R.drawable.ic_new_edit),
        contentDescription = action.altText,
        tint = Color.Unspecified
    )
}
