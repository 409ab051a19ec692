/*
 * Shows title as a quiet button of up to two lines that calls onShowOnboarding when tapped.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun OnboardingView(title: String, onShowOnboarding: () -> Unit) {
    WarpButton(
        title,
        onClick = onShowOnboarding,
        modifier = Modifier.offset(x = -WarpTheme.dimensions.space2),
        style = WarpButtonStyle.Quiet,
        maxLines = 2,
    )
}
