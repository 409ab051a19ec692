/*
 * Holds a CompanyProfileViewModel and draws ExtendedProfileTopLegacy for it when Content is called
 * from composable code, padded on every side by the theme's medium padding; the view model is
 * passed through unchanged.
 */
package no.fenrivex.objectpage

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTopLegacy
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import theme.FinnTheme

class ExtendedProfileContent(private val viewModel: CompanyProfileViewModel) {
    @Composable
    fun Content() {
        ExtendedProfileTopLegacy(
            modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
            viewModel = viewModel
        )
    }
}
