/*
 * Shows the manual verification screen and, once its view reports completion, passes the
 * navigation arguments to onManualVerificationCompleted, which picks the next screen from the
 * payment method type. The view model is created in onCreate with the verification target as its
 * parameter, and the completion callback is set in afterOnViewCreated.
 */
package no.fenrivex.adinput.verify.manually

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import no.fenrivex.adinput.R
import no.fenrivex.adinput.verify.onManualVerificationCompleted
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.screen.ViewModelFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class ManualVerificationFragment : ViewModelFragment<ManualVerificationView>(ManualVerificationViewModel::class) {
    private val arguments by navArgs<ManualVerificationFragmentArgs>()

    override fun layoutId() = R.layout.screen_manual_verification

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        // Reading arguments here parses the navigation bundle through fromBundle, so a missing or
        // null verificationTarget fails with IllegalArgumentException at this point.
        getViewModel<ManualVerificationViewModel> { parametersOf(arguments.verificationTarget) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
    }

    override fun afterOnViewCreated(view: ManualVerificationView) {
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))

        // The view supplies the Context. Payment method and params are read from the arguments
        // only when verification completes.
        view.onVerificationCompleted = {
            onManualVerificationCompleted(
                context = it,
                paymentMethod = arguments.paymentMethod,
                paymentParams = arguments.paymentParams,
            )
        }
    }
}
