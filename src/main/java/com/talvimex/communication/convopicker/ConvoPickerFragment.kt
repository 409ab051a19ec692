/*
 * Hosts the Compose screen PickBuyerScreen inside a fragment, passing it the navigation arguments
 * and a lambda that navigates back. After the view exists, a HideBottomBarController is registered
 * on the view's lifecycle.
 */
package com.talvimex.communication.convopicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.warp.NMPTheme
import com.talvimex.communication.convopicker.ui.PickBuyerScreen
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator

class ConvoPickerFragment : Fragment() {

    /**
     * Parsed lazily from the fragment's arguments bundle on first access.
     */
    val args: ConvoPickerFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            NMPTheme {
                PickBuyerScreen(args) {
                    with(requireContext()) { getNavigator().goBack(this) }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering on viewLifecycleOwner binds the observer to this view instance, so each
        // recreated view gets its own observer.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }
}
