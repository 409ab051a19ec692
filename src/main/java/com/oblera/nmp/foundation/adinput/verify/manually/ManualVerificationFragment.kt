/*
 * Shows the manual verification screen with the bottom bar hidden for the view's lifetime. When
 * the view reports completion, it passes the context the view supplies, along with the payment
 * parameters and payment method received as navigation arguments, to the ad input navigator.
 */
package com.oblera.nmp.foundation.adinput.verify.manually

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.navigation.AdInputNavigator
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ViewModelFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ManualVerificationFragment : ViewModelFragment<ManualVerificationView>(ManualVerificationViewModel::class) {
    private val adInputNavigator : AdInputNavigator by inject()
    /**
     * Resolved lazily from the fragment's arguments on first access, so a missing argument throws
     * only when the completion callback first runs.
     */
    private val args: ManualVerificationFragmentArgs by navArgs()

    override fun layoutId(): Int = R.layout.screen_manual_verification

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        // Resolve the view model through Koin so it is created in this fragment's store
        getViewModel<ManualVerificationViewModel>()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }

    override fun afterOnViewCreated(view: ManualVerificationView) {
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        // Reassigned each time a view is created, so a recreated view always gets its own
        // callback.
        view.onVerificationCompleted = {
            adInputNavigator.onManualVerificationCompleted(context = it, paymentParams = args.paymentParams, paymentMethod = args.paymentMethod)
        }
    }
}
