package com.oblera.nmp.companyprofile.extendedProfile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme

/**
 * Shows an agent's realtor profile page; the link argument is the page's path on the web server.
 */
class RealtorProfileFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            val link = requireArguments().getString(ARG_LINK).orEmpty()
            setContent {
                NMPTheme {
                    RealtorProfileScreen(context = requireContext(), link = link)
                }
            }
        }

    private companion object {
        const val ARG_LINK = "link"
    }
}
