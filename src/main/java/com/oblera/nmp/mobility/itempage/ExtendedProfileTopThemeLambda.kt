/*
 * Composable lambda that renders the legacy top section of an extended company profile inside the
 * app theme, with medium padding on every side. It holds only the view model and passes it
 * straight to ExtendedProfileTopLegacy.
 */
package com.oblera.nmp.mobility.itempage

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTopLegacy
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel

import theme.FinnTheme

internal class ExtendedProfileTopThemeLambda(
    private val viewModel: CompanyProfileViewModel
) : @Composable
() -> Unit {
    @Composable
    override fun invoke() {
        FinnTheme {
            ExtendedProfileTopLegacy(
                modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
                viewModel = viewModel
            )
        }
    }
}
