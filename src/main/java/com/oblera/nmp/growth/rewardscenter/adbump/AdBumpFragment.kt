/*
 * Hosts the ad bump Compose screen inside the app theme. It reads an optional target URL from the
 * navigation arguments and passes it to the view model. When the URL is present, the view is
 * tracked on creation, and a click is tracked before the new-ad flow opens.
 */
package com.oblera.nmp.growth.rewardscenter.adbump

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.warp.NMPTheme

import no.fenrivex.android.navigation.getNavigator

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class AdBumpFragment : Fragment() {
    private val args by navArgs<AdBumpFragmentArgs>()

    /**
     * The view model is created lazily on first access and receives targetUrl, possibly null, as
     * its parameter.
     */
    private val viewModel: AdBumpViewModel by viewModel { parametersOf(args.targetUrl) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // onCreateView runs each time the view is recreated, for example on return from the back
        // stack, so the view can be tracked more than once.
        args.targetUrl?.let { targetUrl ->
            viewModel.trackViewRewardChallenge(targetUrl)
        }

        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    AdBumpScreen(
                        navigateUp = {
                            requireActivity().onBackPressed()
                        },
                        model = viewModel,
                        onEvent = { event ->
                            when (event) {
                                AdBumpEvent.OnAddAdClicked -> {
                                    args.targetUrl?.let { viewModel.trackAdClicked(it) }
                                    val context = requireContext()
                                    context.getNavigator().set(context, AdInputScreens.NewAds())
                                }
                            }
                        },
                    )
                }
            }
        }
    }

    companion object {
        fun createDeeplink(targetUrl: String): Uri {
            return Uri.Builder().apply {
                scheme("app")
                authority("growth")
                appendPath("ad-bump")
                appendQueryParameter("targetUrl", targetUrl)
            }.build()
        }
    }
}
