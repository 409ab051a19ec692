/*
 * Renders the legacy extended profile bottom for the given view model, inset by the theme's medium
 * padding.
 */
package no.fenrivex.objectpage

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileBottomLegacy
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import theme.FinnTheme

internal class NewExtendedProfileBottomContent(
    private val viewModel: CompanyProfileViewModel,
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The padding comes from FinnTheme.dimensions, which NewExtendedProfileBottom supplies by
        // wrapping this call in FinnTheme.
        ExtendedProfileBottomLegacy(
            modifier = Modifier
                .padding(FinnTheme.dimensions.paddingMedium),
            viewModel = viewModel
        )
    }
}
