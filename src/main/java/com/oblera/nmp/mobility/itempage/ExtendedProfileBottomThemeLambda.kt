/*
 * Composable lambda that renders the legacy bottom section of an extended company profile inside
 * the app theme, with medium padding on every side. It holds only the view model and passes it
 * straight to ExtendedProfileBottomLegacy.
 */
package com.oblera.nmp.mobility.itempage

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileBottomLegacy
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel

import theme.FinnTheme

internal class ExtendedProfileBottomThemeLambda(
    private val viewModel: CompanyProfileViewModel
) : @Composable
() -> Unit {
    @Composable
    override fun invoke() {
        FinnTheme {
            ExtendedProfileBottomLegacy(
                modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
                viewModel = viewModel
            )
        }
    }
}
