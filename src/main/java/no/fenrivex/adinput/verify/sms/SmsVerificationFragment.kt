/*
 * Screen for SMS verification. It builds its first state from navigation arguments and hides the
 * bottom bar while its view exists. Back presses during code entry return to phone input instead
 * of leaving the screen.
 */
package no.fenrivex.adinput.verify.sms

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.navArgs

import org.koin.android.ext.android.inject

import no.fenrivex.adinput.R
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.screen.ScreenFragmentWithViewModel
import no.fenrivex.toolbar.FinnToolbar

class SmsVerificationFragment : ScreenFragmentWithViewModel<SmsVerificationState, SmsVerificationView>(SmsVerificationViewModel::class) {
    override val presenter: SmsVerificationPresenter by inject()

    private val args: SmsVerificationFragmentArgs by navArgs()

    /**
     * The arguments are read only when the factory is invoked.
     */
    override val stateFactory: () -> SmsVerificationState = {
        SmsVerificationState(
                paymentParams = args.paymentParams,
                paymentMethod = args.paymentMethod,
                verificationTarget = args.verificationTarget
        )
    }

    override fun layoutId() = R.layout.sms_verification_screen

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<FinnToolbar>(no.fenrivex.toolbar.R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            // The toolbar arrow goes through the same back handling as the system button. It
            // navigates away only when that handling does not consume the press.
            if (!onBackPressedListener()) {
                toolbar.context?.let { it.getNavigator().goBack(it) }
            }
        }

        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }

    override fun onBackPressedListener(): Boolean {
        // This requires the presenter's view to be attached. Returning true consumes the press.
        return if (state?.verificationStep == SmsVerificationStep.INSERT_CODE) {
            presenter.view!!.showPhoneInputLayout()
            true
        } else {
            super.onBackPressedListener()
        }
    }
}
