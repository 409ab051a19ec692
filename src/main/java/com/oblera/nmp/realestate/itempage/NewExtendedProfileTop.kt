/*
 * Renders the top section of the legacy extended company profile for a view model, inside the app
 * theme.
 */
package com.oblera.nmp.realestate.itempage

import androidx.compose.runtime.Composable
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTopLegacy
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import theme.FinnTheme

internal class NewExtendedProfileTop(private val viewModel: CompanyProfileViewModel) {
    @Composable
    operator fun invoke() {
        FinnTheme {
            // Runs inside FinnTheme, unlike the basic profile content, which is not wrapped in a
            // theme.
            ExtendedProfileTopLegacy(viewModel = viewModel)
        }
    }
}
