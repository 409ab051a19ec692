/*
 * Shows the KYC intro with both steps, a button to the eID step, a cancel option and a read-more
 * section. Before building the view, it copies the finish deep link from its arguments into the
 * graph-shared view model, where KycReportFragment reads it at the end. createDeeplink builds the
 * link that opens this screen with that argument.
 */
package com.oblera.nmp.kyc

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import com.oblera.nmp.kyc.navigation.KycScreens
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import org.koin.androidx.navigation.koinNavGraphViewModel

/**
 * The start of the KYC flow: what the two steps are, and the way to the eID step. The deep link
 * to open when the flow is done comes in as an argument and is kept for the whole graph.
 */
class KycStepOneFragment : Fragment() {
    private val viewModel: KycViewModel by koinNavGraphViewModel(R.id.know_your_customer_graph)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Only an argument that is present overwrites the view model's value, so a later view
        // creation without it keeps the earlier link. This runs on each view creation, before the
        // compose content is built.
        arguments?.getString(ARG_NEXT_DESTINATION_DEEP_LINK)?.let { viewModel.nextDestinationDeepLink = it }
        return kycComposeView {
            // Saved across recreation, so an open cancel dialog reopens. KycCancel gets the value
            // and its setter, and its last lambda leads to KycScreens.KycCancellation.
            var showCancelDialog by rememberSaveable { mutableStateOf(false) }
            KycScaffold(onBack = { goBack() }) {
                WarpText(text = stringResource(R.string.intro_steps_title), style = WarpTextStyle.Title3)
                WarpText(text = stringResource(R.string.intro_steps_description))
                KycStep(
                    number = stringResource(R.string.eid_intro_step_one),
                    title = stringResource(R.string.eid_intro_step_one_title),
                    description = stringResource(R.string.eid_intro_step_one_description),
                )
                KycStep(
                    number = stringResource(R.string.eid_intro_step_two),
                    title = stringResource(R.string.eid_intro_step_two_title),
                    description = stringResource(R.string.eid_intro_step_two_description),
                )
                WarpButton(
                    text = stringResource(R.string.verify_id_button),
                    onClick = { navigateTo(KycScreens.KycEidVerify) },
                    fullWidth = true,
                )
                KycCancel(showCancelDialog, { showCancelDialog = it }) { navigateTo(KycScreens.KycCancellation) }
                KycReadMore()
            }
        }
    }

    companion object {
        /**
         * The same key is read in onCreateView, and by KycReportFragment from this fragment's back
         * stack entry.
         */
        internal const val ARG_NEXT_DESTINATION_DEEP_LINK = "nextDestinationDeepLink"

        /**
         * The link to step one; [nextDestinationDeepLink] is opened when the flow is done.
         */
        fun createDeeplink(nextDestinationDeepLink: String): Uri = Uri.parse("app://kyc/step_one")
            .buildUpon()
            .appendQueryParameter(ARG_NEXT_DESTINATION_DEEP_LINK, nextDestinationDeepLink)
            .build()
    }
}
