/*
 * Shows the KYC intro again, with step one marked done once the eID sign-in has set isEidVerified,
 * a button to the bank step and a cancel option.
 */
package com.oblera.nmp.kyc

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
 * The intro again after the eID step: step one shows as done, and the way to the bank step.
 */
class KycStepTwoFragment : Fragment() {
    /**
     * The same graph-scoped instance that the eID step wrote isEidVerified to.
     */
    private val viewModel: KycViewModel by koinNavGraphViewModel(R.id.know_your_customer_graph)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        kycComposeView {
            // Saveable, so an open cancel dialog survives recreation of this screen.
            var showCancelDialog by rememberSaveable { mutableStateOf(false) }
            KycScaffold(onBack = { goBack() }) {
                WarpText(text = stringResource(R.string.intro_steps_title), style = WarpTextStyle.Title3)
                // completedText is null unless isEidVerified is true. The flag is plain Compose
                // state in the view model, so a view model created anew, as after a process
                // restore, shows no completed label.
                KycStep(
                    number = stringResource(R.string.eid_intro_step_one),
                    title = stringResource(R.string.eid_intro_step_one_title),
                    description = stringResource(R.string.eid_intro_step_one_description),
                    completedText = if (viewModel.isEidVerified) stringResource(R.string.eid_intro_step_one_completed) else null,
                )
                // Step two has no completedText, so it never shows as done here.
                KycStep(
                    number = stringResource(R.string.eid_intro_step_two),
                    title = stringResource(R.string.eid_intro_step_two_title),
                    description = stringResource(R.string.eid_intro_step_two_description),
                )
                WarpButton(
                    text = stringResource(R.string.verify_bank_button),
                    onClick = { navigateTo(KycScreens.BankVerify) },
                    fullWidth = true,
                )
                KycCancel(showCancelDialog, { showCancelDialog = it }) { navigateTo(KycScreens.KycCancellation) }
            }
        }
}
