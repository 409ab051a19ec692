/*
 * Shows the eID step's title and description with one button that starts the eID sign-in. The
 * sign-in callback records the result on the view model shared across the KYC graph, then moves on
 * to step two.
 */
package com.oblera.nmp.kyc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import com.oblera.nmp.kyc.navigation.KycScreens
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import no.fenrivex.android.auth.AccountHelper
import org.koin.androidx.navigation.koinNavGraphViewModel

/**
 * The eID step: the user signs in with eID through the sign-in service, and comes back to the
 * second step once that sign-in has succeeded.
 */
class KycEidVerifyFragment : Fragment() {
    /**
     * Scoped to know_your_customer_graph's back stack entry, so this is the same instance the
     * other KYC steps read while the graph stays on the back stack.
     */
    private val viewModel: KycViewModel by koinNavGraphViewModel(R.id.know_your_customer_graph)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        kycComposeView {
            KycScaffold(onBack = { goBack() }) {
                WarpText(text = stringResource(R.string.eid_intro_step_one_title), style = WarpTextStyle.Title3)
                WarpText(text = stringResource(R.string.eid_intro_step_one_description))
                WarpButton(
                    text = stringResource(R.string.verify_id_button),
                    onClick = {
                        AccountHelper.launchEiD(requireContext()) {
                            // Set before moving on, so KycStepTwoFragment reads true from the
                            // shared instance and shows step one as completed.
                            viewModel.isEidVerified = true
                            navigateTo(KycScreens.KycStepTwo)
                        }
                    },
                    fullWidth = true,
                )
            }
        }
}
