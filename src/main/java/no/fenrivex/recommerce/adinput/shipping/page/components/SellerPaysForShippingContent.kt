package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.persistentListOf
import no.fenrivex.recommerce.adinput.R

internal class SellerPaysForShippingContent(
    private val title: String,
    private val text: String,
) {
    /**
     * Details are always empty here, so only the title and text vary between uses.
     */
    @Composable
    operator fun invoke(
    ) = SelectableContent(
            title = title,
            description = text,
            details = persistentListOf(),
            iconResource = R.drawable.ic_torget_meet,
            iconTint = WarpTheme.colors.icon.default,
        )
}
