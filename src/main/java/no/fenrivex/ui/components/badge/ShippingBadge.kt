package no.fenrivex.ui.components.badge

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeAlignment
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The badge in the corner of an ad image that tells the item can be shipped.
 */
@Composable
fun ShippingBadge(modifier: Modifier = Modifier, text: String) {
    WarpBadge(
        text = text,
        modifier = modifier,
        style = WarpBadgeStyle.Info,
        alignment = WarpBadgeAlignment.TopStart,
        icon = WarpTheme.resources.icons.shipping,
    )
}
