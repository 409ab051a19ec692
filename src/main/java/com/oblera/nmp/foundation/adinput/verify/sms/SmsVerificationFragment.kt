/*
 * Hosts a screen whose state is built from two navigation arguments and whose presenter is
 * injected. The toolbar's navigation button goes through onBackPressedListener first. When the
 * state's step is INSERT_CODE, that listener switches the presenter's view back to the phone input
 * and consumes the press. Otherwise the base fragment decides, and only if it returns false does
 * the toolbar fall back to the navigator's goBack. A lifecycle observer keeps the bottom bar
 * hidden for this screen's view.
 */
package com.oblera.nmp.foundation.adinput.verify.sms

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.screen.BackableFragment
import no.fenrivex.android.screen.ScreenFragmentWithViewModel
import no.fenrivex.toolbar.FinnToolbar
import org.koin.android.ext.android.inject

class SmsVerificationFragment :
    ScreenFragmentWithViewModel<SmsVerificationState, SmsVerificationView>(SmsVerificationViewModel::class),
    BackableFragment {
    override val presenter: SmsVerificationPresenter by inject()

    private val args by navArgs<SmsVerificationFragmentArgs>()

    override fun layoutId(): Int = R.layout.sms_verification_screen

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(view.findViewById<FinnToolbar>(no.fenrivex.toolbar.R.id.toolbar)) {
            setNavigationOnClickListener {
                // A true result means the press was already handled, so navigation back happens
                // only on false, and only when the toolbar has a context.
                if (onBackPressedListener().not()) {
                    with(context) {
                        if (this != null) {
                            getNavigator(context).goBack(this)
                        }
                    }
                }
            }
        }
        // Registered on the view lifecycle rather than the fragment's, so it follows this view
        // instance and is dropped with it.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }

    /**
     * navArgs reads the fragment's arguments lazily, so both values are unpacked from the bundle
     * only when this factory first runs.
     */
    override val stateFactory: () -> SmsVerificationState = {
        SmsVerificationState(args.paymentParams, args.paymentMethod)
    }

    // While the code is being entered, back returns to the phone number input instead of leaving the screen
    override fun onBackPressedListener(): Boolean =
        if (state?.verificationStep == SmsVerificationStep.INSERT_CODE) {
            presenter.view!!.showPhoneInputLayout()
            true
        } else {
            // Every other step, including a null state, leaves the decision to the base screen
            // fragment.
            super<ScreenFragmentWithViewModel>.onBackPressedListener()
        }
}
