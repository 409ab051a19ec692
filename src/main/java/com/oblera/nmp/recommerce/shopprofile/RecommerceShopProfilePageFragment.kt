/*
 * Shows the shop profile page as a Compose screen inside a Fragment. The navigation arguments are
 * read into RecommerceShopProfilePageFragmentArgs and handed to Koin when the view model is first
 * created. The screen receives that view model and draws inside NMPTheme.
 */
package com.oblera.nmp.recommerce.shopprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.recommerce.shopprofile.ui.RecommerceShopProfilePageScreen
import com.oblera.nmp.recommerce.shopprofile.viewmodel.RecommerceShopProfilePageViewModel
import com.oblera.nmp.warp.NMPTheme
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Hosts the shop profile page: the shop's header, its items, details and contact tabs.
 */
class RecommerceShopProfilePageFragment : Fragment() {
    private val args: RecommerceShopProfilePageFragmentArgs by navArgs()

    /**
     * Koin keeps the view model in the fragment's ViewModelStore. After a configuration change the
     * existing instance is reused, and the parameters given here are not applied again.
     */
    private val viewModel: RecommerceShopProfilePageViewModel by viewModel {
        parametersOf(args)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // The view model is first touched inside the composition, so it is created when the screen
        // is first drawn, not when the fragment is made.
        setContent {
            NMPTheme {
                RecommerceShopProfilePageScreen(viewModel = viewModel)
            }
        }
    }
}
