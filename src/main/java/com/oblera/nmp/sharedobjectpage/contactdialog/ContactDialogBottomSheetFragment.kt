/*
 * Presents the ad contact form inside a bottom sheet that opens fully expanded. create packs the
 * ad details into one serializable ContactDialogState in the fragment arguments. onCreate restores
 * that state, and onCreateView renders it through ContactFormView, whose close callback dismisses
 * the sheet.
 */
package com.oblera.nmp.sharedobjectpage.contactdialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.util.crashes.AssertUtils

class ContactDialogBottomSheetFragment : BottomSheetDialogFragment() {

    lateinit var state: ContactDialogState

    companion object {
        const val CONTACT_DIALOG_STATE = "contact_dialog_state"
        const val TAG = "ContactDialogBottomSheetFragment"

        fun create(
            adId: String,
            adTitle: String?,
            contactUrl: String? = null,
            email: String?,
            adContactConfig: AdContactConfig,
            vertical: PulseVertical?
        ): BottomSheetDialogFragment {

            // A missing vertical is only reported as a critical exception. The fragment is still
            // built and passes the null vertical on.
            if (vertical == null) {
                AssertUtils.sendCriticalException(Exception("vertical is null for adId=$adId"))
            }

            return ContactDialogBottomSheetFragment().also {
                // Arguments are passed by position, in an order that differs from create's
                // parameter list, so any change here must follow ContactDialogState's constructor
                // order.
                it.arguments = Bundle().also { bundle ->
                    bundle.putSerializable(
                        CONTACT_DIALOG_STATE,
                        ContactDialogState(
                            contactUrl,
                            email,
                            adId,
                            adTitle,
                            adContactConfig,
                            vertical,
                        )
                    )
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), no.fenrivex.dna.R.style.BottomSheetDialog).also {
            // Forces the sheet open at full height instead of starting collapsed.
            it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved instance state is checked before the arguments, and the fragment throws if neither
        // holds a ContactDialogState. state is lateinit and is read in onCreateView, which runs
        // after this.
        state = savedInstanceState?.getSerializable(CONTACT_DIALOG_STATE) as? ContactDialogState
            ?: arguments?.getSerializable(CONTACT_DIALOG_STATE) as? ContactDialogState
                    ?: error("No state provided")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                        // A null email or contact URL reaches the form as an empty string. The
                        // dismiss lambda does nothing if the dialog is already gone.
                        ContactFormView(
                            state.adId,
                            state.adTitle,
                            state.email.orEmpty(),
                            state.contactUrl.orEmpty(),
                            state.adContactConfig,
                            state.vertical,
                            { dialog?.dismiss() },
                        )
                }
            }
        }
    }
}
