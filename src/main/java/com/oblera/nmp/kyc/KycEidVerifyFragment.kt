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
import org.koin.androidx.navigation.koinNavGraphViewModel

/**
 * The eID step. The eID sign-in itself is an outside service that is not part of the app: this
 * page is its plain stand-in, and confirming it counts the identity as verified.
 */
class KycEidVerifyFragment : Fragment() {
    private val viewModel: KycViewModel by koinNavGraphViewModel(R.id.know_your_customer_graph)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        kycComposeView {
            KycScaffold(onBack = { goBack() }) {
                WarpText(text = stringResource(R.string.eid_intro_step_one_title), style = WarpTextStyle.Title3)
                WarpText(text = stringResource(R.string.eid_intro_step_one_description))
                WarpButton(
                    text = stringResource(R.string.verify_id_button),
                    onClick = {
                        viewModel.isEidVerified = true
                        navigateTo(KycScreens.KycStepTwo)
                    },
                    fullWidth = true,
                )
            }
        }
}
