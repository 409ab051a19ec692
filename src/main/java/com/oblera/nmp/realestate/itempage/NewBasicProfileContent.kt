/*
 * Renders the basic company profile view for the given profile view model when invoked inside a
 * composition.
 */
package com.oblera.nmp.realestate.itempage

import androidx.compose.runtime.Composable
import com.oblera.nmp.companyprofile.basicprofile.BasicProfileView
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel

internal class NewBasicProfileContent(private val viewModel: CompanyProfileViewModel) {
    /**
     * Must be called from a composable context, because invoke is itself composable.
     */
    @Composable
    operator fun invoke() {
        BasicProfileView(viewModel = viewModel)
    }
}
